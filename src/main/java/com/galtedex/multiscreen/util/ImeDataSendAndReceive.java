/*
 * Exchanges input-method commands with a TV over UDP. The constructor takes the device address,
 * opens the socket and starts a receive thread that turns each incoming ImeCommand into a
 * broadcast Intent with action IMEBROAD, so the rest of the app gets the data through the Context.
 * sendMsgToTV records the command, reopens the socket if release() closed it, and starts a fresh
 * send thread that sends that one command. release() drops the Context, stops both threads and
 * disconnects and clears the socket, after which sendMsgToTV can reopen it.
 */
package com.galtedex.multiscreen.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;

import java.net.SocketException;
import java.net.UnknownHostException;

public class ImeDataSendAndReceive {
    private String TAG = "SendAndReceiveUdpSocket";
    private SendThread mSendThread;
    private ReciveThread mReciveThread;
    private ImeCommand command = null;
    private Context mContext;
    public static final int SERVER_EASYBUS_TCP_RECIVE_PORT = 12171;// 接收数据端口

    /**
     * Set once from the device in the constructor; initSocket uses it both to build the socket and
     * to decide whether an existing one still points at this address.
     */
    private String serverIp;// 远程控制电视的ip地址编号
    /**
     * Loop flag for the receive thread; release() sets it to false to end the loop.
     */
    private boolean mReciveThreadRun;
    /**
     * Action of every Intent broadcast by the receive thread.
     */
    public static final String IMEBROAD = "com.galtedex.easycontrol.ime";
    private EasybusUdp udp = null;


    /**
     * currentDevice must be non-null, since its address is read right away.
     */
    public ImeDataSendAndReceive(Context context, Device currentDevice) {
        mContext = context;
        serverIp = currentDevice.getIp();
        Log.d(TAG, "serverIp = " + serverIp);
        // The socket is opened before the receive thread starts, so the thread's first pass
        // already has a udp object.
        initSocket();
        if (mReciveThread == null) {
            mReciveThread = new ReciveThread();
            mReciveThreadRun = true;
            mReciveThread.start();
        }
    }

    /**
     * Builds the socket if there is none; keeps an existing one whose remote host string ends with
     * serverIp and otherwise disconnects it and builds a new one. If that disconnect throws, the
     * old object stays in place. connect() is then called in every case.
     */
    public void initSocket() {
        if (udp == null) {
            udp = new EasybusUdp(serverIp, 12170);
        } else if (!udp.getRemoteHost().endsWith(serverIp)) {
            try {
                udp.disconnect();
                udp = new EasybusUdp(serverIp, 12170);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            udp.connect();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // After this a receive pass that reaches sendBroadcast throws; the exception is caught by
        // that loop's catch.
        if (mContext != null) {
            mContext = null;
        }
        if (mSendThread != null) {
            Log.d(TAG, "---> release mSendThread");
            mSendThread.interrupt();
            mSendThread = null;
        }
        if (mReciveThread != null) {
            Log.d(TAG, "---> release mReciveThread");
            // The flag is cleared before interrupt() so the loop ends at its next check.
            mReciveThreadRun = false;
            mReciveThread.interrupt();
            mReciveThread = null;
        }

        if (udp != null) {
            Log.d(TAG, "---> release udp");
            try {
                udp.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulled so that a later sendMsgToTV sees null and reopens the socket through
            // initSocket.
            udp = null;
        }
    }

    private class ReciveThread extends Thread {

        public void run() {
            while (mReciveThreadRun) {
                try {
                    // If udp is null this pass does nothing and the loop only checks the flag
                    // again.
                    if (udp != null) {
                        Log.i(TAG, "ReciveThread:" + udp.getRemoteHost() + ", remotePort:"
                                + udp.getRemotePort());
                        byte[] srcData = udp.receive();
                       
                        Log.i(TAG,"ReciveThread ===receive success====1");
                        // A new ImeCommand for each message, so no field from an earlier message
                        // carries over.
                        ImeCommand command = new ImeCommand();
                        byte[] data = command.getMsgDataBytes(srcData);
                        Log.i(TAG,"ReciveThread ===receive success====2 "+data);
                        command.dataFromBytes(data);
                        Log.i(TAG,"ReciveThread ===receive success====3 "+command.getInputContent());
                        // These keys are what IMEBROAD receivers read, so they must stay spelled
                        // exactly as here, including imeoptins.
                        Bundle bundle = new Bundle();
                        bundle.putString("action", command.getAction());
                        bundle.putString("command", command.getCommand());
                        bundle.putString("inputcontent", command.getInputContent());
                        bundle.putInt("inputtype", command.getInputType());
                        bundle.putInt("imeoptins", command.getImeoptins());
                        bundle.putInt("encrypt", command.getEncrypt());
                        Intent intent = new Intent().setAction(IMEBROAD).putExtras(bundle);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void sendMsgToTV(ImeCommand command) {
        Log.i(TAG, "[sendMsgToTV]");
        // Only the newest command is kept in this field; each send thread takes the command it
        // must send when it is created.
        this.command = command;
        // Reopens the socket after release(), so commands can be sent again.
        if (udp == null) {
            initSocket();
        }
        // Any earlier send thread is interrupted and replaced, so this object holds at most one
        // send thread.
        if (mSendThread != null) {
            Log.d(TAG, "---> release mSendThread");
            mSendThread.interrupt();
            mSendThread = null;
        }
        if (mSendThread == null) {
            mSendThread = new SendThread();
            mSendThread.start();
        } else {
            Log.d(TAG, "sendMsgToTV mSendThread is exist...");
        }
    }

    class SendThread extends Thread {
        /**
         * The initializer runs when the thread object is built inside sendMsgToTV, right after the
         * command field is set, so it holds that call's command.
         */
        private final ImeCommand mCommand = command;

        public void run() {
            Log.d(TAG, "SendThread ...");
            try {
                // When udp is null this run only reopens the socket, and its command is not sent.
                if (udp != null) {
                    udp.send(mCommand);
                    Log.i(TAG, "----> SendThread msg sent...");
                } else {
                    initSocket();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
