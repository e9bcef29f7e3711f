/*
 * Builds and sends an infrared command in the same hex cycle-count format as IrTopWay_1, but in a
 * different order: header, user-code digits 2 to 5, key bits, a fixed CONTROLCODE pair, user-code
 * digits 0 and 1, the inverted key bits, then the tail. Every hex part passes through
 * conversionData and waveformString before being appended, and the result goes through
 * IrUtil.hex2dec and IrUtil.irSend.
 */
package com.galtedex.multiscreen.remote.ir;

import com.belnelia.util.SKTextUtil;

public class IrTopWay_2 {
	public static final String STARTCODE ="0000 006d 0022 0002 00E1 004b ";
	public static final String CODE_1 =  "0015 002a ";
	public static final String CODE_0 =  "0015 0015 ";
	public static final String CONTROLCODE ="007e 007e ";
	public static final String ENDCODE = "0015 0ea6 0001 0e23";
	
	/**
	 * Six hex digits; irSend reads substring(2, 6) and substring(0, 2), so any userId needs at
	 * least six characters or substring throws.
	 */
	public static final String USERCODE = "545a53";
	
	public static boolean irSend(String keyCode){
		return irSend(USERCODE, keyCode);
	}
	
	public static boolean irSend(String userId,String keyCode){
		boolean flag = false;
		// Here the emitter check comes first, so nothing is built or logged on a device without
		// one.
		if(IrUtil.hasIrEmitter()){
			if(SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId)){
				return flag;
			}
			
			// The user code is split out of order: for "545a53", "5a53" goes right after the
			// header and "54" after CONTROLCODE.
			String useridCmd1 =  userId.substring(2, 6);
			useridCmd1 = conversionData(useridCmd1);
			
			String useridCmd2 =  userId.substring(0, 2);
			useridCmd2 = conversionData(useridCmd2);
			
			if(keyCode.length() == 1){
				keyCode = "0"+keyCode;
			}
			
			StringBuffer strData = new StringBuffer(STARTCODE);
			System.out.println("用户码0＋用户码1："+useridCmd1);
			strData.append(waveformString(useridCmd1));
			
			String keyCodeCmd = conversionData(keyCode);
			System.out.println("键码："+keyCodeCmd);
			strData.append(waveformString(keyCodeCmd));
			
			// Appended as raw counts, not through waveformString, so it adds one fixed pair
			// regardless of the bit mapping.
			strData.append(CONTROLCODE);
			System.out.println("控制码："+CONTROLCODE);
			
			System.out.println("用户码2："+useridCmd2);
			strData.append(waveformString(useridCmd2));
			
			// Flips the already bit-reversed key, so the inverted copy keeps the same bit order:
			// 10100000 becomes 01011111.
			String invStr = IrUtil.binaryInversion(keyCodeCmd);
			System.out.println("键码反码2："+invStr);
			strData.append(waveformString(invStr));
			
			strData.append(ENDCODE);
			System.out.println("发送命令码："+strData.toString());
			
			String irData = IrUtil.hex2dec(strData.toString());
			flag=IrUtil.irSend(irData);
		}
		return flag;
	}
	
	/**
	 * 转化成发射码
	 * 16进制数据->二进制
	 * 反转二进制
	 * @param hexStr 16进制字符串
	 * @return 转化后的数据码
	 */
	public static String conversionData(String hexStr){
		String binaryStr =IrUtil.hex2BinaryString(hexStr);
		String inversionStr =IrUtil.inversionString(binaryStr);
		return inversionStr;
	}
	
	/**
	 * 转化成波形脉冲码
	 * @param binaryStr 发送的二进制数据
	 * @return 转化后的波形脉冲码
	 */
	public static String waveformString(String binaryStr){
		StringBuffer binary = new StringBuffer();
		for(int i=0;i<binaryStr.length();i++){
			String s = binaryStr.substring(i, i+1);
			if("0".equals(s)){
				binary.append(s.replaceAll("0",CODE_0));
			}else if("1".equals(s)){
				binary.append(s.replaceAll("1",CODE_1));
			}
		}
		return binary.toString();
	}
}
