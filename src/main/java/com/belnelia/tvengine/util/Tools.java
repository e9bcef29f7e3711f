package com.belnelia.tvengine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.belnelia.tvengine.constant.UrlManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Helpers of the box engine: addresses, Base64 for URL parameters, the bundled files.
 */
public class Tools {

    private static final String ASSET_REMOTE_DIR = "tv_liveremote";

    /** A little-endian int address (as WifiInfo gives it) as "a.b.c.d". */
    public static String intIP2str(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** URL-safe Base64 of the UTF-8 text, without line breaks; "" for null. */
    public static String getBase64(String str) {
        if (str == null) {
            return "";
        }
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * This phone's address as the box sees it: the local address of a route to the box
     * (nothing is sent), or null.
     */
    public static String getIpAddress() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.connect(InetAddress.getByName(UrlManager.getBaseIP()), UrlManager.PORT_HEARTBEAR_SERVER_TV);
            return socket.getLocalAddress().getHostAddress();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * The bundled box app's version: unknown without a Context (checkVersion3 reads it from the
     * assets' file name), so null.
     */
    public static String getLocalVersion() {
        return null;
    }

    /**
     * Copies a bundled file (from assets, or assets/tv_liveremote) into the cache folder;
     * null when there is none.
     */
    public static File asset2File(String fileName, Context context) {
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            try {
                in = context.getAssets().open(fileName);
            } catch (IOException e) {
                in = context.getAssets().open(ASSET_REMOTE_DIR + "/" + fileName);
            }
            File file = new File(context.getCacheDir(), new File(fileName).getName());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] file2Bytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
