/*
 * Static, stateless helpers for the device list: matching a saved Wi-Fi configuration against an
 * expected security type, deriving short pairing codes from a colon-separated MAC, formatting an
 * int as IPv4 text, bucketing signal levels, reading the connected Wi-Fi state and wlan address,
 * extracting an IP from a location string and decoding a length-prefixed digit string. None of the
 * methods call one another.
 */
package com.galtedex.multiscreen.devicelist.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.galtedex.multiscreen.devicelist.log.DeviceLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils
{
    private static final String TAG = DeviceUtils.class.getName();

    /**
     * 获取指定热点的已保存配置，加密类型与capabilities不符时返回null
     *
     */
    public static WifiConfiguration getWifiConfiguration(String ssid, WifiUtil mWifiUtil, String capabilities)
    {
        String functionName = "getWifiConfiguration";
        WifiConfiguration config = mWifiUtil.getWifiConfigurationBySsid(ssid);
        if (config != null)
        {
            // 如果有密码的话 wpa = WPA wep = WEP 否则为OPEN
            String wpa = config.preSharedKey;
            String wep = config.wepKeys[0];
            DeviceLog.showLog(TAG, functionName, "wpa preSharedKey empty = " + TextUtils.isEmpty(wpa));
            DeviceLog.showLog(TAG, functionName, "wep preSharedKey empty = " + TextUtils.isEmpty(wep));
            String type = "";
            // A non-empty preSharedKey wins, so with both keys set the type is "WPA"; with neither
            // it is "OPEN".
            if (TextUtils.isEmpty(wep) && TextUtils.isEmpty(wpa))
            {
                type = "OPEN";
            } else if (!TextUtils.isEmpty(wpa))
            {
                type = "WPA";
            } else
            {
                if (!TextUtils.isEmpty(wep))
                {
                    type = "WEP";
                }
            }
            DeviceLog.showLog(TAG, functionName, "config capabilities = " + type);
            // Null or empty capabilities skips the check; otherwise only an exact, case-sensitive
            // match such as "WPA" keeps the config.
            if (!TextUtils.isEmpty(capabilities) && !type.equals(capabilities))
            {
                config = null;
            }
        }
        DeviceLog.showLog(TAG, functionName, "wifi capabilities = " + capabilities);
        DeviceLog.showLog(TAG, functionName, "config = " + config);

        return config;
    }

    /**
     * generate paircode
     *
     * @param mac
     *            device mac
     * @return paircode
     */
    public static String MAC2Code(String mac)
    {
        String result;
        if (mac == null || mac.length() <= 0)
        {
            result = null;
        } else
        {
            String[] arr = mac.split(":");
            StringBuilder sb = new StringBuilder();
            // Uses groups from index 3 on, the last three of a six-group MAC, one character each.
            // Example "3a:24:9f": 3 is odd so 'a' becomes 'q', 2 is even so '4' stays, 9 is odd so
            // 'f' becomes 'v', giving "q4v". Each group needs two characters and a hex first one,
            // or this throws.
            for (int i = 3; i < arr.length; i++)
            {
                char[] AA = arr[i].toCharArray();
                String strA1 = String.valueOf(AA[0]);
                String strA2 = String.valueOf(AA[1]);

                int A1 = Integer.parseInt(strA1, 16);

                if ((A1 % 2) == 0)
                {
                    // 如果是偶数
                    strA2 = String.valueOf(AA[1]);
                } else
                {
                    // 如果是奇数
                    if (strA2.matches("[0-9]"))
                    {
                        strA2 = String.valueOf((char) (AA[1] + 55));
                    } else if (strA2.matches("[a-f]"))
                    {
                        strA2 = String.valueOf((char) (AA[1] + 16));
                    }
                }
                sb.append(strA2);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * generate paircode
     *
     * @param mac
     *            mac
     * @return paircode
     */
    public static String MAC2Code_new(String mac)
    {
        String result;
        if (mac == null || mac.length() <= 0)
        {
            result = null;
        } else
        {
            String[] arr = mac.split(":");
            StringBuilder sb = new StringBuilder();
            String hex = "";
            // Joins only groups from index 4 on; with fewer than five groups the string is empty
            // and parseInt throws.
            for (int i = 4; i < arr.length; i++)
            {

                sb.append(arr[i].toString());
            }
            hex = sb.toString();
            int num = Integer.parseInt(hex, 16);
            // Example: "01" plus "00" is 0x0100 = 256, base 36 "74", padded to "074"; the largest,
            // 0xffff = 65535, is "1ekf", cut to its last three as "EKF".
            hex = Integer.toString(num, 36);
            int len = hex.length();
            if (len == 1)
            {
                hex = "00" + hex;
            } else if (len == 2)
            {
                hex = "0" + hex;
            } else if (len == 0)
            {
                hex = "000";
            } else if (len > 3)
            {
                hex = hex.substring(len - 3);
            }
            result = hex.toUpperCase();
        }
        return result;
    }

    /**
     * long to ip
     */
    public static String long2ip(long ipl)
    {
        int b[] = new int[4];
        b[0] = (int) ((ipl >> 24) & 0xff);
        b[1] = (int) ((ipl >> 16) & 0xff);
        b[2] = (int) ((ipl >> 8) & 0xff);
        b[3] = (int) (ipl & 0xff);
        String x = Integer.toString(b[3]) + "." + Integer.toString(b[2]) + "." + Integer.toString(b[1]) + "." + Integer.toString(b[0]);
        return x;
    }

    /**
     * wifi signal 要根据信号数字显示
     */
    public static int level(int wifiLevel)
    {
        int SIGNAL_LOW = -110;
        // Integer division in steps of 12 from -110, clamped to 1..4: -50 gives 60/12 = 5, lowered
        // to 4; -80 gives 2; -100 gives 0, raised to 1.
        int i = (wifiLevel - SIGNAL_LOW) / 12;
        if (i > 4)
        {
            i = 4;
        }
        if (i < 1)
        {
            i = 1;
        }
        return i;
    }

    /*
     * 是否已连接上wifi
     */
    public static boolean hasConnectWifi(Context context)
    {
        boolean success = false;
        WifiManager mWifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        // A zero address is read as not connected.
        if (i != 0)
        {
            success = true;
        }
        return success;
    }

    /*
     * 获取当前已连接wifi名称
     */
    public static String getConnectWifiName(Context context)
    {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String wifiName = wifiInfo.getSSID();
        // Any quote anywhere drops the first and last characters, which removes the quotes
        // surrounding a quoted SSID.
        if (wifiName != null && wifiName.contains("\""))
        {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        return wifiName;
    }

    /**
     * 从特殊的location 中获取到ip
     *
     * @param location
     *            location
     * @return ip
     */
    public static String getIpFromLocation(String location)
    {
        String result = null;
        if (location != null)
        {
            String[] s = location.split(":");
            if (s.length >= 2)
            {
                result = s[1].substring(2);
            }

        }
        return result;
    }

    public static String decodePwd(String pwd)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            // Each group is one length digit 1, 2 or 3 followed by that many decimal digits
            // forming a character code: "2653100" reads 65 then 100, giving "Ad".
            int position = 0;
            if (pwd != null)
            {
                // Any other leading digit reuses the previous length (0 at first), and a parse or
                // range error ends decoding, returning the characters decoded so far; null gives
                // an empty result.
                while (pwd.length() > 0)
                {
                    if (pwd.startsWith("1"))
                    {
                        position = 1;
                    } else if (pwd.startsWith("2"))
                    {
                        position = 2;
                    } else if (pwd.startsWith("3"))
                    {
                        position = 3;
                    }
                    sb.append((char) Integer.parseInt(pwd.substring(1, position + 1)));
                    if (pwd.length() == position + 1)
                    {
                        pwd = "";
                    } else
                    {
                        pwd = pwd.substring(position + 1);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * get ip adress
     *
     * @return local ip address
     * @throws SocketException
     */
    public static String getIpAdress() throws SocketException
    {
        String localIp = null;
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements())
        {
            NetworkInterface intf = en.nextElement();
            String f = intf.getDisplayName();
            // Only interfaces whose display name contains "wlan" count; the last non-loopback IPv4
            // address found wins, and null means none.
            if (f.contains("wlan"))
            {
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress())
                    {
                        localIp = inetAddress.getHostAddress().toString();
                    }
                }
            }

        }
        return localIp;
    }

}
