package com.belnelia.tvengine.engine.ssdp;

import android.content.Context;

import com.belnelia.tvengine.been.DeviceInfo;
import com.belnelia.tvengine.listener.DeviceInfoListener;
import com.belnelia.tvengine.util.LogUtil;
import com.belnelia.tvengine.util.ThreadPoolManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds boxes by SSDP: an M-SEARCH to 239.255.255.250:1900, sent trytime times delayTime ms
 * apart; each answering host is one DeviceInfo (name from SERVER, type from ST).
 */
public class SSDPManager {

    private static final String TAG = "SSDPManager";
    private static final String SSDP_HOST = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    private static SSDPManager sInstance;

    private SSDPManager() {
    }

    public static synchronized SSDPManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SSDPManager();
        }
        return sInstance;
    }

    public void discovery(final DeviceInfoListener listener, final int trytime, final int delayTime) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, DeviceInfo> found = new LinkedHashMap<String, DeviceInfo>();
                MulticastSocket socket = null;
                try {
                    socket = new MulticastSocket();
                    socket.setSoTimeout(Math.max(delayTime, 100));
                    byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_HOST + ":" + SSDP_PORT
                            + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: ssdp:all\r\n\r\n").getBytes();
                    InetAddress group = InetAddress.getByName(SSDP_HOST);
                    for (int i = 0; i < trytime; i++) {
                        socket.send(new DatagramPacket(search, search.length, group, SSDP_PORT));
                        receive(socket, found);
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "discovery " + e.getMessage());
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                if (listener != null) {
                    listener.onDeviceInfoLoaded(new ArrayList<DeviceInfo>(found.values()));
                }
            }
        });
    }

    private void receive(MulticastSocket socket, Map<String, DeviceInfo> found) throws IOException {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                return;
            }
            String ip = packet.getAddress().getHostAddress();
            if (!found.containsKey(ip)) {
                String reply = new String(packet.getData(), 0, packet.getLength());
                found.put(ip, new DeviceInfo(ip, header(reply, "SERVER"), header(reply, "ST")));
            }
        }
    }

    private static String header(String reply, String name) {
        for (String line : reply.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }
}
