/*
 * Shared infrared helpers. They store the chosen protocol type in preferences, dial a channel
 * digit by digit through one of the protocol classes, and turn hex digits into reversed or flipped
 * bit strings for those classes. A frame of hex words goes to hex2dec, which yields a comma list
 * led by a frequency. irSend then scales that list into durations where the platform needs them
 * and hands it to sendIRCode. hasIrEmitter and sendIRCode share one lazily fetched
 * ConsumerIrManager.
 */
package com.belnelia.ffk.remotecontrol.ir;

import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IrUtil {
    private static int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    private static ConsumerIrManager mCIR;

    public static void setCurrentIrType(Integer irType) {
        // Stored under "infrared_type"; getCurrentIrType falls back to KeyValue.Type_NONE when
        // nothing was saved.
        SKSharePerfance.getInstance().putInt("infrared_type", irType);
    }

    public static int getCurrentIrType() {
        return SKSharePerfance.getInstance().getInt("infrared_type", KeyValue.Type_NONE);
    }

    public static void changeChannels(final int irType, final String userId, final String channel) {
        if (SKTextUtil.isNull(channel))
            return;
        // Runs on a new thread because each digit is followed by a 120 ms sleep. Each character is
        // looked up as "KEYCODE_" plus that character in the Type_TopWay_2 map and sent as hex
        // through the protocol chosen by irType; any other irType sends nothing. A character
        // absent from the map makes get return null, the unboxing throws, and the catch logs it
        // and drops the remaining digits.
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, Integer> keyMap = KeyValue.getKeyValue(KeyValue.Type_TopWay_2);
                    String key;
                    System.out.println("频道台: userId=" + userId + ",channel =" + channel);
                    for (int i = 0; i < channel.length(); i++) {
                        String cha = channel.substring(i, i + 1);
                        key = Integer.toHexString(keyMap.get("KEYCODE_" + cha));

                        if (irType == KeyValue.Type_TopWay_1) {
                            IrTopWay_1.irSend(userId, key);
                        } else if (irType == KeyValue.Type_TopWay_2) {
                            IrTopWay_2.irSend(userId, key);
                        } else if (irType == KeyValue.Type_NEC) {
                            IrNec.irSend(userId, key);
                        }
                        Thread.sleep(120);
                    }
                } catch (Exception e) {
                    ILog.e(e.toString());
                }
            }
        }.start();

    }

    /**
     * 16进制转化成2进制，并且每4位进行补0处理，确保其输出为4位
     */
    public static String hex2BinaryString(String str) {
        String data = "";
        String temp = "";
        for (int i = 0; i < str.length(); i++) {
            // Each hex digit becomes exactly four bits. For example, "a" gives 1010 after "0000"
            // is prefixed and the last four are kept, so "5a" gives 01011010. A non-hex character
            // throws NumberFormatException.
            temp = "0000" + Integer.toBinaryString(Integer.parseInt(str.substring(i, i + 1), 16));
            data += temp.substring(temp.length() - 4);
        }
        return data.toString();
    }

    /**
     * String字符的倒转
     */
    public static String inversionString(String str) {
        StringBuffer binary = new StringBuffer();
        for (int i = str.length() - 1; i >= 0; i--) {
            String data = str.substring(i, i + 1);
            binary.append(data);
        }
        return new String(binary);
    }

    /**
     * 2进制数据的反置
     */
    public static String binaryInversion(String str) {
        StringBuffer binary = new StringBuffer();
        // Flips 0 and 1 and copies any other character unchanged.
        for (int i = 0; i < str.length(); i++) {
            String data = str.substring(i, i + 1);
            if ("0".equals(data)) {
                data = "1";
            } else if ("1".equals(data)) {
                data = "0";
            }
            binary.append(data);
        }
        return new String(binary);
    }

    /**
     * Decimal Conversion
     */
    public static String hex2dec(String str) {
        List<String> list = new ArrayList<String>(
                Arrays.asList(str.split("\\ ")));
        // Word one is dropped, word two is read as the frequency word, and words three and four
        // are dropped, so only the pairs after the header reach the pattern.
        list.remove(0);
        String tent = list.remove(0);
        int hZ = Integer.parseInt(tent, 16);
        list.remove(0);
        list.remove(0);
        String temText;
        for (int i = 0; i < list.size(); i++) {
            temText = list.get(i);
            list.set(i, Integer.toString(Integer.parseInt(temText, 16)));
        }
        // With the 006d header word, hZ is 109, and 1000000 / (109 * 0.241246) truncates to 38028,
        // which leads the list.
        int time = (int) (1000000 / (hZ * 0.241246));//对应时间
        list.add(0, Integer.toString(time));
        // Every item is followed by a comma, the last one included; split in irSend drops the
        // trailing empty string.
        String hex = "";
        for (String item : list) {
            hex += item + ",";
        }
        return hex;
    }

    /**
     * 数据发送
     */
    public static boolean irSend(String irData) {
        if (irData != null) {
            List<String> list = new ArrayList<String>(
                    Arrays.asList(irData.split("\\,")));
            int k = 0;
            int hz = Integer.parseInt(list.get(0));
            // At 38028, integer division gives 26, so a count of 21 (hex 0015) becomes a duration
            // of 546.
            int time = 1000000 / hz;//对应时间
            list.remove(0);
            int[] countPattenrn = new int[list.size()];//Rapid
            int[] durationPattern = new int[list.size()];//通用
            int s1, s2;
            for (int i = 0; i < list.size(); i++) {
                k = Integer.parseInt(list.get(i));
                s1 = k;
                s2 = s1 * time;
                countPattenrn[i] = s1;
                durationPattern[i] = s2;
            }
            // Only when SDK_INT is KITKAT is the last dot-separated part of the release string
            // parsed. For example, "4.4.2" gives 2, which is below 3, so raw counts are sent;
            // otherwise durations are sent. Below KITKAT, irSend returns false.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
                int apiLevel_n = Build.VERSION.RELEASE.lastIndexOf(".");
                String appiLevel = Build.VERSION.RELEASE.substring(apiLevel_n + 1);
                int api = Integer.valueOf(appiLevel);
                if (api < 3) {
                    return sendIRCode(hz, countPattenrn);
                } else {
                    return sendIRCode(hz, durationPattern);
                }
            } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                return sendIRCode(hz, durationPattern);
            }

        }
        return false;
    }

    /**
     * 是否支持红外线发射
     */
    public static boolean hasIrEmitter() {
        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            // The manager is fetched once and kept in mCIR, and sendIRCode reuses the same field;
            // below KITKAT neither method touches it.
            if (mCIR == null) {
                mCIR = (ConsumerIrManager) BaseApplication.getContext().getSystemService(
                        BaseApplication.getContext().CONSUMER_IR_SERVICE);
            }
            if (mCIR != null && mCIR.hasIrEmitter()) {
                Log.e("ConsumerIrManager", mCIR.hasIrEmitter() + "");
                return true;
            }
        }
        return false;
    }

    public static boolean sendIRCode(int frequency, int[] pattern) {
        boolean ret = true;
        try {
            if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
                if (mCIR == null) {
                    mCIR = (ConsumerIrManager) BaseApplication.getContext().getSystemService(
                            BaseApplication.getContext().CONSUMER_IR_SERVICE);
                }
                if (mCIR != null && mCIR.hasIrEmitter()) {
                    mCIR.transmit(frequency, pattern);
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }catch (Exception e){
            ILog.e(e.toString());
        }
        return ret;
    }
}
