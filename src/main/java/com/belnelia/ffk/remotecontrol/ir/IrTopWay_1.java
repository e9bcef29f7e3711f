/*
 * Builds one TopWay frame in the order STARTCODE, device-code bits, key-code bits, ENDCODE.
 * conversionData reverses each bit group and waveformString expands it, and the frame is sent
 * through IrUtil.hex2dec and IrUtil.irSend.
 */
package com.belnelia.ffk.remotecontrol.ir;

import com.belnelia.util.SKTextUtil;

public class IrTopWay_1 {
    /**
     * TopWay
     */
    public static final String STARTCODE = "0000 006d 0022 0002 007e 003f ";
    public static final String ENDCODE = "000e 0753 0001 0e23";
    public static final String CODE_0 = "000e 000e ";
    public static final String CODE_1 = "000e 0033 ";

    /**
     * 设备码
     */
    public static final String USERCODE = "58535754";

    /**
     * TopWay
     */
    public static boolean irSend(int keyCode) {
        String str = Integer.toHexString(keyCode);
        return irSend(USERCODE, str);
    }

    public static boolean irSend(String keyCode) {
        return irSend(USERCODE, keyCode);
    }

    /**
     * TopWay
     */
    public static boolean irSend(String userId, String keyCode) {
        boolean ret = false;
        if (SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId))
            return ret;
        // 设备码
        userId = conversionData(userId);

        // A single hex digit is padded to two, so the key always yields at least 8 bits; longer
        // codes pass through unchanged and yield 4 bits per digit.
        keyCode = (keyCode.length() == 1) ? ("0" + keyCode) : keyCode;

        StringBuffer strData = new StringBuffer(STARTCODE);
        System.out.println("设备码：" + userId);
        // conversionData reverses the whole bit string, so for "58535754" the last byte's bits,
        // reversed, come first, and all 32 bits go out least significant first.
        strData.append(waveformString(userId));
                /* 键码---BEGIN */
        keyCode = conversionData(keyCode);
        System.out.println("键码：" + keyCode);
        strData.append(waveformString(keyCode));
        strData.append(ENDCODE);
                /*发码命令---BEGIN	*/
        System.out.println("发送命令码：" + strData.toString());
                /*发码命令---END	*/
        String irData = IrUtil.hex2dec(new String(strData));
        // The frame is built and logged even without an emitter; only the transmit is skipped, and
        // false is returned.
        if (IrUtil.hasIrEmitter()) {
            ret = IrUtil.irSend(irData);
        }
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
        // Each 0 becomes CODE_0, each 1 becomes CODE_1, and anything else is dropped. The trailing
        // space in each pair keeps the joined frame space-separated for hex2dec.
        for (int i = 0; i < str.length(); i++) {
            String data = str.substring(i, i + 1);
            if ("0".equals(data)) {
                binary.append(data.replaceAll("0", CODE_0));
            } else if ("1".equals(data)) {
                binary.append(data.replaceAll("1", CODE_1));
            }
        }
        return new String(binary);
    }
}
