/*
 * Turns the hex pulse strings built by the protocol classes into data for Android's
 * ConsumerIrManager and transmits them. Bit helpers expand hex into 4-bit groups, reverse bit
 * order and flip bits. hex2dec rewrites a space-separated hex string as a comma-separated decimal
 * list headed by a carrier frequency in Hz, and irSend parses that list into an int pattern,
 * choosing raw cycle counts or microsecond durations by Android release. The IR manager is looked
 * up lazily and kept in a static field shared by hasIrEmitter and sendIRCode.
 */
package com.galtedex.multiscreen.remote.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrUtil {
	
	/**
	 * Read once at class load; both manager lookups gate on it.
	 */
	private static int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Looked up on first use and reused by hasIrEmitter and sendIRCode.
	 */
	private static ConsumerIrManager mCIR;
	
	public IrUtil() {
		super();
	}
	
	/**
	 * 16转二进制
	 * @param hexStr
	 * @return
	 */
	public static String hex2BinaryString(String hexStr) {
		String binaryStr = "";
		for (int i = 0; i < hexStr.length(); i++) {
			// Prepending "0000" and keeping the last 4 characters pads every digit to exactly 4
			// bits: 'a' gives "00001010", trimmed to "1010". A non-hex character makes parseInt
			// throw NumberFormatException.
			String tmp = "0000"
					+ Integer.toBinaryString(Integer.parseInt(
							hexStr.substring(i, i + 1), 16));
			binaryStr += tmp.substring(tmp.length() - 4);
		}
		return binaryStr.toString();
	}
	
	/**
	 * 二进制 反转
	 * @param binaryStr
	 * @return
	 */
	public static String inversionString(String binaryStr){
		StringBuffer inversionStr=new StringBuffer();
		// Walks from the end, so the output is the input in reverse character order.
		for(int i=binaryStr.length()-1;i>=0;i--){
			String s=binaryStr.substring(i, i+1);
			inversionStr.append(s);
		}
		return inversionStr.toString();
	}
	
	/**
	 * 二进制反码
	 * @param binaryStr
	 * @return
	 */
	public static String binaryInversion(String binaryStr){
		StringBuffer inversionStr=new StringBuffer();
		// Swaps 0 and 1; any other character is copied unchanged.
		for(int i=0;i<binaryStr.length();i++){
			String s=binaryStr.substring(i, i+1);
			if("0".equals(s)){
				s="1";
			}else if("1".equals(s)){
				s="0";
			}
			inversionStr.append(s);
		}
		return inversionStr.toString();
	}
	
	/**
	 * 数据脉冲的时间转化
	 * @param irData 发送的红外数据
	 * @return 转换后的红外数据
	 */
	public static String hex2dec(String irData) {
		// 把数据转换成数组
		List<String> list = new ArrayList<String>(Arrays.asList(irData
				.split(" ")));
		// 删除第一个0，没有意义
		list.remove(0);

		// 获取第一位的载波频率
		String tent = list.remove(0);
		int frequency = Integer.parseInt(tent, 16);
		// 删除第二个，第三个，
		list.remove(0);
		list.remove(0);
		// 把剩余的数据转换为十进制
		for (int i = 0; i < list.size(); i++) {
			list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
		}

		// 在第一个位置插入，载波频率
		list.add(
				0,
				Integer.toString((int) (1000000 / (frequency * 0.241246))));

		// Every value, including the last, is followed by a comma; String.split(",") in irSend
		// drops the trailing empty entry.
		irData = "";
		for (String string : list) {
			irData = irData + string + ",";
		}
		return irData;
	}
	
	/**
	 * 获取应该发送的动作序列
	 * 载波传输持续的时间
	 * 下一个状态开始的时间。第一个值总是代表高值。后续值交替代表低或高的状态。
	 * @param data
	 * @return
	 */
	public static boolean irSend(String data) {
		boolean result = false;
		if (data!=null) {
			// 数据转换成数组
			List<String> list = new ArrayList<String>(Arrays.asList(data
					.split(",")));
			// 获取频率，并计算其他初始值
			int frequency = Integer.parseInt(list.get(0));
			// Microseconds per carrier cycle, by integer division: 1000000 / 38028 gives 26, so a
			// count of 0x15 (21) becomes 546 µs.
			int pulses = 1000000 / frequency;
			// 开启频率从列表中删除
			list.remove(0);
			// 创建一个序列数组，存储脉冲计数与持续时间。
			int[] countPattenrn = new int[list.size()];
			int[] durationPattern = new int[list.size()];
			// 填充脉冲计数和持续时间的序列数组
			for (int i = 0; i < list.size(); i++) {
				int count = Integer.parseInt(list.get(i));
				int duration = count * pulses;
				countPattenrn[i] = count;
				durationPattern[i] = duration;
			}
			// On API 19 the part of RELEASE after the last dot decides the pattern unit: "4.4.2"
			// gives 2 and sends cycle counts, "4.4.4" gives 4 and sends durations. A non-numeric
			// suffix makes Integer.valueOf throw. Below API 19 nothing is sent and false is
			// returned.
			if (android.os.Build.VERSION.SDK_INT == 19) {
				int lastIdx = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
				int subfix = Integer.valueOf(android.os.Build.VERSION.RELEASE
						.substring(lastIdx + 1));
				if (subfix < 3) {
					result = sendIRCode(frequency, countPattenrn);
				} else {
					result = sendIRCode(frequency, durationPattern);
				}
			} else if (android.os.Build.VERSION.SDK_INT > 19) {
				result = sendIRCode(frequency, durationPattern);
			}

		} 
		return result;
	}
	
	public static boolean hasIrEmitter(){
		boolean hasIR = false;
		// Always false below API 19, where ConsumerIrManager is unavailable.
		if (currentapiVersion>=19 ) {
			if (mCIR == null) {
				mCIR = (ConsumerIrManager) BaseApplication.getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
			}
			if (mCIR != null) {
				if (mCIR.hasIrEmitter()) {
					Log.e("ConsumerIrManager", mCIR.hasIrEmitter() + "");
					hasIR = true;
				}
			}
		}
		return hasIR;
	}
	
	/**
	 * 发送红外数据
	 */
	public static boolean sendIRCode(int frequency, int[] pattern) {
		boolean flag = true;
		try {
			if (currentapiVersion>=19) {
				if (mCIR == null) {
					mCIR = (ConsumerIrManager) BaseApplication.getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
				}
				// A missing manager or a device without an emitter makes this return false.
				if (mCIR != null) {
					if (mCIR.hasIrEmitter()) {
						mCIR.transmit(frequency, pattern);
						flag = true;
					} else {
						flag = false;
					}

				} else {
					flag = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = true;
		}
		return flag;
	}
	
}
