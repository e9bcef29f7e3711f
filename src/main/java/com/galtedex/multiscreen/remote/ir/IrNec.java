package com.galtedex.multiscreen.remote.ir;

import com.belnelia.util.SKTextUtil;

/**
 * Builds a command as hex words in carrier cycles: header, user-code bits, key bits, inverted
 * key bits, then the fixed ENDCODE tail.
 */
public class IrNec {
	/**
	 * Constants other than ENDCODE end in a space so that appended pieces stay separate words for
	 * IrUtil.hex2dec.
	 */
	public static final String STARTCODE ="0000 006d 0022 0002 0152 00aa ";
	public static final String CODE_1 =  "0015 003f ";
	public static final String CODE_0 =  "0015 0015 ";
	public static final String ENDCODE = "0015 0696 0152 0055 0015 0e23";
	
	public static boolean irSend(String userId,String keyCode){
		boolean flag = false;
		if(IrUtil.hasIrEmitter()){
			if(SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId)){
				return flag;
			}
			// Pads the id to four hex digits. Longer ids leave useridCmd empty.
			if(userId.length()==1){
				userId = "000"+userId;
			}else if(userId.length()==2){
				userId = "00"+userId;
			}else if(userId.length()==3){
				userId = "0"+userId;
			}
			String useridCmd="";
			if(userId.length()==4){
				String firstNum = userId.substring(0, 2);
				String secondNum = userId.substring(2, 4);
				// Each byte is reversed separately: "0A" gives "00001010", which is sent as
				// "01010000".
				firstNum = conversionData(firstNum);
				secondNum = conversionData(secondNum);
				useridCmd = firstNum+secondNum;
				useridCmd = waveformString(useridCmd);
			}
			if(keyCode.length()==1){
				keyCode = "0"+keyCode;
			}
			keyCode = conversionData(keyCode);
			// The inverted key code follows the key code, so the receiver can check it.
			String invCode = waveformString(IrUtil.binaryInversion(keyCode));
			keyCode = waveformString(keyCode);
			StringBuffer strData = new StringBuffer(STARTCODE);
			strData.append(useridCmd);
			System.out.println("用户码："+useridCmd);
			strData.append(keyCode);
			System.out.println("数据码："+keyCode);
			strData.append(invCode);
			strData.append(ENDCODE);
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
		// Each bit becomes one word pair. Other characters are dropped.
		StringBuffer binary = new StringBuffer();
		for(int i=0;i<binaryStr.length();i++){
			String s = binaryStr.substring(i, i+1);
			if("0".equals(s)){
				binary.append(s.replaceAll("0",CODE_0));
			}else if("1".equals(s)){
				binary.append(s.replaceAll("1",CODE_1));
			}
		}
		System.out.println("转化成波形码:::"+binary.toString());
		return binary.toString();
	}
}
