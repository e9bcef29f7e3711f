package com.belnelia.ffk.remotecontrol.ir;

import com.belnelia.util.SKTextUtil;

/**
 * Builds an NEC frame as space-separated hex words: the STARTCODE header and lead pair, 16
 * user-code bits, 8 key-code bits, the 8 inverted key-code bits, then ENDCODE. Each bit is one
 * mark/space pair.
 */
public class IrNec {

    /**
     * 标准NEC格式码
     */
    // 6D22
    public static final String STARTCODE = "0000 006d 0022 0002 0152 00aa ";
    /**
     * ENDCODE is the stop pair and the trailing repeat pairs.
     */
    public static final String ENDCODE = "0015 0696 0152 0055 0015 0e23";
    // 补码
    public static final String CODE_0 = "0015 0015 ";
    public static final String CODE_1 = "0015 003f ";


    /**
     * NEC
     */
    public static boolean irSend(String userId, String keyCode) {
        boolean ret = false;
        if (IrUtil.hasIrEmitter() == false)
            return ret;
        // The call is skipped only when both are empty; an empty userId alone sends no user-code
        // bits.
        if (SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId))
            return ret;
        // Left-pad to four hex digits, e.g. "5" becomes "0005". Longer ids stay unpadded and fail
        // the length check below.
        if (userId.length() == 1) {
            userId = "000" + userId;
        } else if (userId.length() == 2) {
            userId = "00" + userId;
        } else if (userId.length() == 3) {
            userId = "0" + userId;
        }
        String useridCmd = "";
        if (userId.length() == 4) {
            // 用户码
            useridCmd = conversionData(userId.substring(0, 2)) + conversionData(userId.substring(2, 4));
            useridCmd = waveformString(useridCmd);
        }
        // 键码
        String keycodeCmd = keyCode.length() == 1 ? ("0" + keyCode) : keyCode;
        keycodeCmd = conversionData(keycodeCmd);
        // The inverted key code follows the key code, so the receiver can check it.
        String invCmd = waveformString(IrUtil.binaryInversion(keycodeCmd));
        keycodeCmd = waveformString(keycodeCmd);

        StringBuffer strData = new StringBuffer(STARTCODE);
        strData.append(useridCmd);
        System.out.println("用户码：" + useridCmd);
        strData.append(keycodeCmd);
        System.out.println("数据码：" + keycodeCmd);
        strData.append(invCmd);
        strData.append(ENDCODE);
        String irData = IrUtil.hex2dec(new String(strData));
        ret = IrUtil.irSend(irData);
        return ret;
    }

    /**
     * 数据转化
     */
    public static String conversionData(String code) {
        String data = IrUtil.hex2BinaryString(code);
        data = IrUtil.inversionString(data);
        return data;
    }

    /**
     * 2进制转化成波形表示
     */
    public static String waveformString(String str) {
        StringBuffer binary = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String data = str.substring(i, i + 1);
            if ("0".equals(data)) {
                binary.append(data.replaceAll("0", CODE_0));
            } else if ("1".equals(data)) {
                binary.append(data.replaceAll("1", CODE_1));
            }
        }
        System.out.println("转化成波形码:::" + new String(binary));
        return new String(binary);
    }
}
