/*
 * Builds an infrared command as a space-separated string of hex cycle counts and sends it through
 * IrUtil: fixed header, user-code bits, key-code bits, then a fixed tail. conversionData turns hex
 * into bit-reversed binary, waveformString expands each bit into a pair of counts, and
 * IrUtil.hex2dec converts the whole string into the comma-separated decimal form that
 * IrUtil.irSend transmits.
 */
package com.galtedex.multiscreen.remote.ir;

import com.belnelia.util.SKTextUtil;

public class IrTopWay_1 {
	public static final String STARTCODE ="0000 006d 0022 0002 007e 003f ";
	public static final String CODE_1 =  "000e 0033 ";
	public static final String CODE_0 =  "000e 000e ";
	public static final String ENDCODE = "000e 0753 0001 0e23";
	
	/**
	 * Default user code for the one-argument irSend; eight hex digits give 32 user-code bits.
	 */
	public static final String USERCODE = "58535754";
	
	public static boolean irSend(String keyCode){
		return irSend(USERCODE, keyCode);
	}
	public static boolean irSend(String userId,String keyCode){
		boolean flag = false;
		// Returns early only when SKTextUtil.isNull holds for both arguments; one empty argument
		// alone does not stop the build.
		if(SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId)){
			return flag;
		}
		
		String useridCmd = conversionData(userId);
		// Pads a one-digit key to two hex digits so it always yields 8 bits, e.g. "5" becomes
		// "05", then 00000101, sent as 10100000.
		if(keyCode.length() == 1){
			keyCode = "0"+keyCode;
		}
		StringBuffer strData = new StringBuffer(STARTCODE);
		System.out.println("设备码："+useridCmd);
		useridCmd = waveformString(useridCmd);
		strData.append(useridCmd);
		
		String keyCodeCmd = conversionData(keyCode);
		System.out.println("键码："+keyCodeCmd);
		keyCodeCmd = waveformString(keyCodeCmd);
		strData.append(keyCodeCmd);
		
		strData.append(ENDCODE);
		System.out.println("发送命令码："+strData.toString());
		String irData = IrUtil.hex2dec(strData.toString());
		// The command is built and converted even without an emitter; only the transmit is
		// skipped, and false is returned.
		if (IrUtil.hasIrEmitter()) {
			flag = IrUtil.irSend(irData);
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
		// Reversing the whole string sends the last hex byte first, each with its lowest bit
		// first: "0102" gives 0000000100000010, reversed to 0100000010000000.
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
		// Each '0' or '1' appends two hex counts; any other character adds nothing.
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
