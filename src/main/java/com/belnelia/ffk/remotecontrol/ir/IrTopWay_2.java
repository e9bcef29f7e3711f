/*
 * Builds and transmits one TopWay_2 frame in this order: STARTCODE, the low user-code bytes, the
 * key code, the fixed CONTROLCODE pair, the high user-code byte, the inverted key code, then
 * ENDCODE. conversionData reverses each bit group so it goes least significant first, and
 * waveformString expands it to mark/space pairs. IrUtil then converts the frame and sends it.
 */
package com.belnelia.ffk.remotecontrol.ir;

import com.belnelia.util.SKTextUtil;

public class IrTopWay_2 {
    /**
     * 标准TopWay_2格式码
     */
    public static final String STARTCODE = "0000 006d 0022 0002 00E1 004b ";
    public static final String ENDCODE = "0015 0ea6 0001 0e23";
    public static final String CODE_0 = "0015 0015 ";
    public static final String CODE_1 = "0015 002a ";

    /**
     * 控制码
     */
    public static final String CONTROLCODE = "007e 007e ";

    /**
     * 用户码
     */
    public static final String USERCODE = "545a53";

    /**
     * TopWay2
     */
    public static boolean irSend(int keyCode) {
        String str = Integer.toHexString(keyCode);
        return irSend(USERCODE, str);
    }

    public static boolean irSend(String keyCode) {
        return irSend(USERCODE, keyCode);
    }

    /**
     * TopWay_2
     */
    public static boolean irSend(String userId, String keyCode) {
        boolean ret = false;
        // The emitter is checked before anything is built, so without one nothing is logged and
        // false comes back at once.
        if (IrUtil.hasIrEmitter() == false)
            return ret;
        if (SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId))
            return ret;
        // 用户码0+用户码1
        String useridCmd0 = conversionData(userId.substring(2, 6));// 低位
        String useridCmd1 = conversionData(userId.substring(0, 2));
        // 键码
        keyCode = keyCode.length() == 1 ? ("0" + keyCode) : keyCode;

        StringBuffer strData = new StringBuffer(STARTCODE);
        /*用户码0---BEGIN*/
        System.out.println("用户码0＋用户码1：" + useridCmd0);
        strData.append(waveformString(useridCmd0));
        /*用户码0---END*/
        /*键码---BEGIN	*/
        keyCode = conversionData(keyCode);
        System.out.println("键码：" + keyCode);
        strData.append(waveformString(keyCode));
        /*键码---END	*/
        /*控制码---BEGIN	*/
        strData.append(CONTROLCODE);
        System.out.println("控制码：" + CONTROLCODE);
        /*控制码---END	*/
        /*用户码1---BEGIN	*/
        System.out.println("用户码2：" + useridCmd1);
        strData.append(waveformString(useridCmd1));
                /*用户码1---END	*/
                /*反码---BEGIN	*/
        String keyCode_1 = IrUtil.binaryInversion(keyCode);
        System.out.println("键码反码2：" + keyCode_1);
        strData.append(waveformString(keyCode_1));
                /*反码---END	*/
        strData.append(ENDCODE);
        System.out.println("发送命令码：" + strData.toString());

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
        return new String(binary);
    }
}
