/*
 * Connects a phone-side app to a set-top box on the local network and drives it: device discovery,
 * getting the box's remote-helper app installed and running, app and playback commands over HTTP,
 * key input, and a socket heartbeat that tracks the connection. connectDevice stores the target,
 * sets the UrlManager base address and starts the heartbeat thread, then either registers AliRC
 * and AppBridge or polls getRunningStatus directly. A running helper leads to reportServerPort and
 * requestRemoteVersion, whose checkVersion3 result chooses between accepting the connection,
 * pushing an update URL and autoInstall; install success hands over to autoStartRemote, which
 * loops through MyHandler until the helper answers. The singleton's shared state (listener slots,
 * mStartHeartBeat, mConnectStatus, retry counters) is read and written from the main thread, pool
 * threads, the heartbeat thread and OkHttp callbacks, and changeStatus reports only changes in
 * connection state.
 */
package com.belnelia.tvengine;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.alibridge.AppBridge;
import com.belnelia.alibridge.callback.ConnectListener;
import com.belnelia.alibridge.callback.RegisterListener;
import com.belnelia.alibridge.model.ApkInfo;
import com.belnelia.alikeypad.AliRC;
import com.belnelia.alikeypad.listener.AliRCRegisterListener;
import com.belnelia.alikeypad.listener.SendKeyEventListener;
import com.belnelia.tvengine.been.AppInfoData;
import com.belnelia.tvengine.been.DeviceStatus;
import com.belnelia.tvengine.been.MsgInfo;
import com.belnelia.tvengine.constant.UrlManager;
import com.belnelia.tvengine.engine.adb.ADBManager;
import com.belnelia.tvengine.engine.boot.StartUtils;
import com.belnelia.tvengine.engine.ssdp.SSDPManager;
import com.belnelia.tvengine.engine.webserver.TVServer;
import com.belnelia.tvengine.listener.AppInfoListener;
import com.belnelia.tvengine.listener.DeviceInfoListener;
import com.belnelia.tvengine.listener.InstallListener;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.belnelia.tvengine.listener.UpdateErrorListener;
import com.belnelia.tvengine.listener.UpdateListener;
import com.belnelia.tvengine.util.SPUtil;
import com.belnelia.tvengine.util.SocketUtil;
import com.belnelia.tvengine.util.ThreadPoolManager;
import com.belnelia.tvengine.util.Tools;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Process-wide singleton obtained through getInstance; all box requests go to the address set by
 * UrlManager.setBaseUrl in connectDevice, so connectDevice must run before the request methods
 * produce meaningful URLs.
 */
public class STBHelperManager {

    private static final String TAG = "STBHelperManager";

    /**
     * Result codes of checkVersion3 as getRunningStatus reads them: anything below LOCAL_UPDATE
     * (-1) accepts the connection without updating, LOCAL_UPDATE (0, remote major version higher
     * than the bundled one) only reports "startUpdate", and PUSH_UPDATE (1) either pushes the
     * bundled apk URL or runs autoInstall depending on device type.
     */
    public static final int REMOTE_UPDATE = -1;
    public static final int LOCAL_UPDATE = 0;
    public static final int PUSH_UPDATE = 1;

    /**
     * Delay in milliseconds between a helper start attempt in MyHandler and the next
     * autoStartRemote status check.
     */
    private final static int TIME_DELAY = 500;
    private final static int TIME_INTERVAL_HEART = 2;

    /**
     * Message code posted by autoStartRemote on failure; MyHandler answers it by starting the
     * helper app and scheduling another check.
     */
    private static final int MSG_START_REMOTE = 1;

    private final static int TIME_DELAY_HEARTBEAT = 5;
    /**
     * Used twice: as the per-request timeout in newDefaultRetryPolicy and as the delay before
     * getRunningStatus retries after an error.
     */
    private final static int TIME_DELAY_RUNNINGSTATUS = 1000;

    /**
     * Written to the log once, when the singleton is constructed.
     */
    private static final String SDK_VERSION = "20161031.100000";

    /**
     * Requests time out after 1000 ms with one retry and no backoff growth. Each request gets a
     * policy of its own, because a policy counts the retries of the request it serves.
     */
    private static DefaultRetryPolicy newDefaultRetryPolicy() {
        return new DefaultRetryPolicy(TIME_DELAY_RUNNINGSTATUS, 1, 1.0f);
    }
    /**
     * Timeout of TIME_DELAY_HEARTBEAT * 400 = 5 * 400 = 2000 ms with one retry and a backoff
     * multiplier of 1.
     */
    private DefaultRetryPolicy mHeartBeatRetryPolicy = new DefaultRetryPolicy(TIME_DELAY_HEARTBEAT * 400, 1, 1.0f);


    /**
     * Milliseconds for both the isReachable probe and the socket read timeout in heartBeat, so one
     * failing beat can take about 5 s before it is counted.
     */
    private static final int TIMEOUT_CONNECT = 5000;
    /**
     * Number of consecutive heartbeat errors after which changeStatus(false) reports
     * "disconnected"; any "200 OK" beat resets the count.
     */
    private static final int COUNT_TIMEOUT_HEARTBEAT = 3;

    private static final int FLAG_REGISTERSUCCESS = 0;
    private static final int FLAG_REGISTERING = 1;
    private static final int FLAG_REGISTERFAIL = 2;

    /**
     * Lazily created by getInstance; the Context passed on later calls is ignored.
     */
    private static STBHelperManager mSTBHelperManager = null;
    /**
     * Application context taken in the constructor, so holding the singleton does not hold an
     * Activity.
     */
    private Context mContext;

    /**
     * Each listener field is a single slot: add* replaces whatever was there and remove* sets it
     * to null, which silences that kind of callback.
     */
    private DeviceInfoListener mDeviceInfoListener;
    private AppInfoListener mAppInfoListener;
    private STBhelperListener mSTBhelperListener;
    private InstallListener mInstallListener;

    private Gson mGson;
    private RequestQueue mQueue;
    /**
     * MyHandler bound to the Looper of the thread that built the singleton; retry runnables and
     * MSG_START_REMOTE run there.
     */
    private Handler mHandler;

    /**
     * Local HTTP server that serves the bundled helper apk and icon; its port is sent to the box
     * by reportServerPort and embedded in download URLs.
     */
    private TVServer mTVServer;

    /**
     * Package name from the last connectDevice call, reported once in the "registerAli" status
     * when AppBridge registration fails.
     */
    private String mPackageName;
    /**
     * Cached asset file name of the bundled helper apk, filled by getLiveRemoteApkPath the first
     * time a matching asset is found.
     */
    private String remoteApkPath;

    //防止重启loop
    private int mRestartCount;

    /**
     * Remaining getRunningStatus retries; set to 5 before each fresh polling round and decremented
     * on every failed request.
     */
    private int mRetryCount;
    /**
     * Target address, apk path and device type saved by connectDevice so mRegisterListener can
     * start getRunningStatus later with the same arguments.
     */
    private String mIpAddr;
    private String mFilePath;
    private String mDevicesType;

    /**
     * Last connection state reported to the listener; changeStatus compares against it so only
     * transitions produce callbacks.
     */
    private boolean mConnectStatus = false;

    private String mVersionCode;

    /**
     * Gate read by the heartbeat thread on each loop; beats are sent only after a version check or
     * autoStartRemote has set it, and connectDevice clears it.
     */
    private boolean mStartHeartBeat = false;

    /**
     * Single-thread scheduler created in the constructor; stopHeartBeat shuts it down.
     */
    private ScheduledExecutorService mHeartBeatTimer;

    /**
     * Created once by startHeartBeat and never replaced, so later connectDevice calls reuse the
     * same loop.
     */
    private Thread mHeartBeatThread;

    /**
     * Persistent keep-alive socket to the box's heartbeat port, with writer and reader wrapping
     * its streams; recreated by heartBeat whenever it is null.
     */
    private Socket mClient;
    private Writer mWriter;
    private Reader mReader;

    /**
     * Consecutive heartbeat failures; compared against COUNT_TIMEOUT_HEARTBEAT in heartBeatError.
     */
    private int timeoutCout;

    /**
     * Taken from each successful heartbeat body; when true, doControl sends keys through the HTTP
     * control URL instead of ADBManager.
     */
    private boolean supportInjector = false;

    /**
     * Host used by the previous beat; when the base address changes, heartBeat closes the old
     * socket instead of writing to the wrong box.
     */
    private String mHeartBeatTarget = "";

    /**
     * One-shot flag armed by connectDevice so a failed AppBridge registration reports
     * "registerAli" only once per connection attempt.
     */
    private boolean isHintRegisterAli = false;

    /**
     * Channel id parsed from heartbeat responses; cleared at each connectDevice so a value from
     * the previous box is not returned.
     */
    private String channelId = "";


    /**
     * Builds the Volley queue, Gson, handler and heartbeat scheduler, then starts the local
     * TVServer so its port exists before any connection; any exception is printed and the partly
     * built instance is still stored by getInstance.
     */
    private STBHelperManager(Context context) {
        try {
            mContext = context.getApplicationContext();
            mQueue = Volley.newRequestQueue(mContext);
            mGson = new Gson();
            // A Handler needs a Looper on the creating thread, so a caller off the main thread
            // gets one prepared before MyHandler is constructed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Looper.prepare();
            }
            mHandler = new MyHandler();
            mHeartBeatTimer = Executors.newScheduledThreadPool(1);
            startServer(mContext);
            SKLog.d(TAG, " --------SDK_VERSION-------- " + SDK_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannelId() {
        return channelId;
    }

    private void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing first calls from both
     * constructing.
     */
    public static STBHelperManager getInstance(Context context) {
        if (mSTBHelperManager == null) {
            synchronized (STBHelperManager.class) {
                if (mSTBHelperManager == null) {
                    mSTBHelperManager = new STBHelperManager(context);
                }
            }
        }
        return mSTBHelperManager;

    }


    /**
     * Starts the local server on demand when none exists yet, so callers always get the instance
     * whose port is reported to the box.
     */
    public TVServer getTVServer() {
        if (mTVServer == null) {
            startServer(mContext);
        }
        return mTVServer;
    }

    /**
     * Converts the integer Wi-Fi address through Tools.intIP2str; if reading it throws, ipAddr
     * stays empty and the server is still created and started with that value.
     */
    private void startServer(Context context) {
        SKLog.d(TAG, " start server");
        String ipAddr = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            int i = wifiInfo.getIpAddress();
            ipAddr = Tools.intIP2str(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SKLog.d(TAG, " ipAddr : " + ipAddr);
        // Port 0 is passed here; everywhere else the real port is read back through getPort().
        mTVServer = new TVServer(ipAddr, 0, mContext);
        mTVServer.start();
    }



    /**
     * 通过 SSDP 搜索局域网内的设备，结果通过 DeviceInfoListener 返回。
     */
    private void loadDeviceList(int trytime, int delayTime) {
        // Discovery results go to the current mDeviceInfoListener, which is null unless
        // addDeviceInfoListener was called first.
        SSDPManager ssdpManager = SSDPManager.getInstance(mContext);
        ssdpManager.discovery(mDeviceInfoListener, trytime, delayTime);
    }

    /**
     * 选择对应设备，与设备建立连接关系。
     * ipAddr 设备ip地址
     * filePath   apk下载路径
     * packageName   app包名
     * deviceType   设备类型
     * 连接状态通过 STBhelperListener.onStatus 返回。
     */
    public void connectDevice(final String ipAddr, final String filePath, final String packageName, final String deviceType) {

        SKLog.d(TAG, " connectDevice ipAddr : " + ipAddr + ", deviceType : " + deviceType + ", connectDevice path : " + filePath + ", packageName : " + packageName);
        // Resets per-connection state: mConnectStatus is set to false directly rather than through
        // changeStatus, so no "disconnected" callback fires, and the next successful check reports
        // "connected" again.
        channelId = "";
        isHintRegisterAli = true;
        mPackageName = packageName;
        mIpAddr = ipAddr;
        mFilePath = filePath;
        mDevicesType = deviceType;
        mStartHeartBeat = false;
        /**
         * 重连后
         */
        mConnectStatus = false;
        // The rest runs on the shared thread pool, so connectDevice returns immediately and every
        // result arrives through listeners.
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL must be set before any UrlManager build call below; the saved
                    // address and type are read back later by getRunningStatus, changeStatus,
                    // MyHandler and release.
                    UrlManager.setBaseUrl(ipAddr);
                    SPUtil.getInstance(mContext).putString("key_device_addr", ipAddr);
                    SPUtil.getInstance(mContext).putString("key_device_type", deviceType);
                    // Starts the heartbeat loop if it is not running; beats stay idle until
                    // mStartHeartBeat is set by a later version check or autoStartRemote.
                    startHeartBeat();

                    // For the "adb devtype" device type, ADBManager prepares key input on the box
                    // before any key is sent through it.
                    if (TextUtils.equals("adb devtype", deviceType)) {
                        //转成可写入
                        ADBManager.getInstance(mContext).chmodInput(UrlManager.getBaseIP());
                    }
                    if (TextUtils.equals("www.yunos.com", deviceType)) {
                        beforeConnect(packageName, ipAddr, deviceType, filePath);
                        registerAli();
                    } else {
                        // With the post-decrement test in getRunningStatus, 5 means the first
                        // request plus 5 retries: counts 5,4,3,2,1 each allow a retry, and the
                        // sixth failure, seeing 0, goes to autoInstall.
                        mRetryCount = 5;
                        getRunningStatus("com.belnelia.tvliveremote", ipAddr, deviceType, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each library is unregistered before registering again, so this can be called repeatedly, as
     * mConnectListener does after a disconnect; the AppBridge result arrives in mRegisterListener
     * and the AliRC result is ignored.
     */
    private void registerAli() {
        try {
            SKLog.d(TAG, " register ali ");
            AliRC.unRegister();
            AliRC.register(UrlManager.getBaseIP(), mAliRCRegisterListener);
            AppBridge.unRegisger();
            AppBridge.setConnectListener(mConnectListener);
            AppBridge.register(UrlManager.getBaseIP(), mRegisterListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前设备上的应用列表，通过 AppInfoListener.onAppInfoLoaded 将结果返回。
     */
    public void loadStbAppList() {
        // The JSON body is parsed into AppInfoData and its list handed to AppInfoListener; nothing
        // is parsed without a listener, and request errors are only logged.
        SKLog.d(TAG, "loadStbAppList");
        String url = UrlManager.buildAppListUrl();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "loadStbAppList onResponse" + response);
                if (mAppInfoListener != null) {
                    Type type = new TypeToken<AppInfoData>() {
                    }.getType();
                    AppInfoData appInfoData = mGson.fromJson(response, type);
                    if (appInfoData != null) {
                        mAppInfoListener.onAppInfoLoaded(appInfoData.getAppInfoData());
                    } else {
                        SKLog.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "loadStbAppList onErrorResponse" + error.getMessage());

            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * 启动对应app。
     * packageName:包名 appName:应用名称
     * 通过 STBhelperListener.onStatus 将启动结果返回，启动成功 status: true, 启动失败 status: false。
     */
    public void startApp(final String packageName, String appName) {
        // Only the exact string "true" in the response's status counts as started; any other
        // value, including a missing one, reports false, while request errors are logged without a
        // callback.
        SKLog.d(TAG, "startApp");
        String url = UrlManager.buildStartAppUrl(packageName, appName);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "startApp onResponse" + response);
                if (mSTBhelperListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        boolean status = false;
                        String msgStatus = msgInfo.getStatus();
                        if ("true".equals(msgStatus)) {
                            status = true;
                        } else {
                            status = false;
                        }
                        SKLog.d(TAG, "mSTBhelperListener.onStatus  method : startApp packageName : " + packageName + " status : " + status);
                        mSTBhelperListener.onStatus("startApp", packageName, status);
                    } else {
                        SKLog.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "startApp onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * 执行apk安装动作。
     * apkFileUrl :安装包地址  packageName:包名  appName:应用名称  versionCode: 版本号
     * 请求失败时通过 InstallListener.onInstall 返回进度 -1。
     */
    public void installApp(String apkFileUrl, final String packageName, String appName, int versionCode) {
        // Pushes the saved session id to the box first (empty string when none was stored), then
        // queues the install request; the code does not wait for the session request before
        // sending the install.
        SKLog.d(TAG, " installApp apkFileUrl : " + apkFileUrl + ", packageName : " + packageName + ", appName : " + appName + ", versionCode : " + versionCode);
        //设置sessionId
        String sessionId = SPUtil.getInstance(mContext).getString("key_device_sessionid", "");
        setSessionId2TV(sessionId);
        String url = UrlManager.buildInstallUrl(apkFileUrl, packageName, appName, versionCode);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "installApp onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "installApp onErrorResponse" + error.getMessage());

                // A failed install request is reported as progress -1.0, the same negative value
                // downloadProgress treats as the end of polling.
                if (mInstallListener != null) {
                    mInstallListener.onInstall(packageName, 0, -1.0);
                }
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * Sends the session id to the box through the session URL; the response is only logged.
     */
    private void setSessionId2TV(String sessionId) {
        SKLog.d(TAG, "sessionId : " + sessionId);
        String url = UrlManager.buildSessionIdUrl(sessionId);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "setSessionId2TV onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "setSessionId2TV onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * Meant for repeated polling: the caller keeps posting the runnable on mHandler, and this
     * request removes it once progress reaches 100 or turns negative.
     */
    private void downloadProgress(final Runnable runnable, final String packageName) {
        SKLog.d(TAG, "downloadProgress : " + packageName);
        String url = UrlManager.buildProgressUrl(packageName);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "downloadProgress onResponse" + response);
                if (mInstallListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        String msgProgress = msgInfo.getProgress();

                        // The progress string is parsed as a double, so "42.5" reports 42.5 and
                        // leaves polling running, while "100" or "-1" reports and stops it.
                        double progress = Double.parseDouble(msgProgress);
                        mInstallListener.onInstall(packageName, 0, progress);
                        if (progress >= 100 || progress < 0) {
                            mHandler.removeCallbacks(runnable);
                        }
                    } else {
                        SKLog.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "downloadProgress onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * 卸载对应的应用app。
     * packageName:包名
     */
    public void unInstallApp(String packageName) {
        // Queues the uninstall request; neither success nor failure reaches a listener.
        SKLog.d(TAG, "unInstallApp : " + packageName);
        String url = UrlManager.buildUninstallUrl(packageName);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "unInstallApp onResponse" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "unInstallApp onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }



    /**
     * Dispatch order matters: the two named device types take their own paths first, then the
     * injector flag from the heartbeat picks HTTP control, and everything else falls back to
     * ADBManager; any exception is printed and the key is dropped.
     */
    public void doControl(int keyCode, String deviceType) {
        SKLog.d(TAG, "doControl :  keyCode : " + keyCode + " deviceType : " + deviceType);
        try {
            if ("Xiaomi".equals(deviceType)) {
                doKeyActionXiaomi(keyCode);
            } else if ("www.yunos.com".equals(deviceType)) {
                doKeyActionTianmao(keyCode);
            } else if (isSupportInjector()) {
                doKeyActionCommon(keyCode, deviceType);
            } else {
                ADBManager.getInstance(mContext).inputKeyEvent(keyCode, UrlManager.getBaseIP());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one key through the box's control URL, which carries both key code and device type.
     */
    private void doKeyActionCommon(int keyCode, String deviceType) {
        String url = UrlManager.buildControlUrl(keyCode, deviceType);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "doKeyActionCommon onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "doKeyActionCommon onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * Runs on the pool: digit keys go through AppBridge as a single ACTION_DOWN event, other keys
     * through AliRC as a down event followed by an up event.
     */
    private void doKeyActionTianmao(final int keyCode) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (isNumberKey(keyCode)) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                    AppBridge.sendKeyEvent(keyEvent);
                } else {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                    AliRC.sendKeyEvent(keyEvent, new SendKeyEventListener() {
                        @Override
                        public void onResult(boolean state, KeyEvent keyEvent) {
                            SKLog.d(TAG, " ali send key isOk : " + state);
                            // A failed send makes AliRC re-register against the current base
                            // address so later keys can get through; the key that failed is not
                            // resent.
                            if (!state) {
                                //解注册
                                AliRC.unRegister();
                                //设置自定义 tag
                                AliRC.setTag(TAG);
                                //注册
                                AliRC.register(UrlManager.getBaseIP());
                            }
                        }
                    });
                    // The up event is sent right after the down event without waiting for its
                    // result callback.
                    keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                    AliRC.sendKeyEvent(keyEvent, null);
                }
            }
        });
    }

    /**
     * Covers KeyEvent.KEYCODE_0 through KEYCODE_9, which are the consecutive values 7 through 16.
     */
    private boolean isNumberKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }

    /**
     * Builds a 68-byte packet: 24 fixed leading bytes, one byte holding the key code, then 43
     * fixed trailing bytes (24 + 1 + 43 = 68).
     */
    private void doKeyActionXiaomi(int keyCode) {
        byte[] data1 = new byte[]{0x04, 0x00, 0x41, 0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x3a, 0x01, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00};
        byte[] data3 = new byte[]{0x04, 0x00, 0x00, 0x00, 0x00, 0x05, 0x00, 0x00, 0x00, 0x00, 0x06, 0x00, 0x00, 0x00, 0x00, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0a, -0x01, -0x01, -0x01, -0x01, 0x0b, 0x00, 0x00, 0x00, 0x00};
        // The cast keeps only the low 8 bits of the key code, so a code of 300 would be sent as
        // 44.
        byte[] data2 = new byte[]{(byte) keyCode};

        byte[] data = new byte[68];
        System.arraycopy(data1, 0, data, 0, data1.length);
        System.arraycopy(data2, 0, data, data1.length, data2.length);
        System.arraycopy(data3, 0, data, data1.length + data2.length, data3.length);

        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Sent from a pool thread to port 6091 on the box's base address.
                SocketUtil.sendSocketData(UrlManager.getBaseIP(), data, 6091);
            }
        });

    }


    /**
     * Used by autoInstall for the session-id device type: it only reports the box's answer, and
     * the apk upload itself happens in setSessionId.
     */
    private void requestSessionId() {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = UrlManager.buildXiaomiQueryUrl();
                boolean status = false;
                try {
                    URL realUrl = new URL(url.toString());
                    URLConnection connection = realUrl.openConnection();
                    connection.setConnectTimeout(2000);
                    connection.connect();
                    int length = connection.getContentLength();
                    SKLog.d(TAG, " xiaomi checkSessionId length : " + length);
                    // The result rests only on Content-Length: 19 reports true, 20 reports false,
                    // and any other length, -1 for unknown, or an exception all leave status
                    // false.
                    if (length == 19) {
                        status = true;
                    } else if (length == 20) {
                        status = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mSTBhelperListener != null) {
                    SKLog.d(TAG, "mSTBhelperListener.onStatus  method : requestSessionId packageName : autoInstall status : " + status);
                    mSTBhelperListener.onStatus("requestSessionId", "autoInstall", status);
                }
            }
        });
    }

    /**
     * Chooses the install route by device type: the session-id request, AppBridge installByUrl, or
     * ADB for any other type; exceptions are printed and nothing is reported.
     */
    private void autoInstall(final String filePath, final String packageName, final String deviceType) {
        SKLog.d(TAG, "filePath : " + filePath + " packageName : " + packageName + " deviceType : " + deviceType);
        try {
            if ("Xiaomi".equals(deviceType)) {
                requestSessionId();
            } else if ("www.yunos.com".equals(deviceType)) {
                aliInstall(packageName, filePath);
            } else {
                adbInstall(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The apk and icon URLs point at this app's local TVServer, so the box downloads the bundled
     * helper from the phone.
     */
    private void aliInstall(final String packageName, final String filePath) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ApkInfo apkInfo = new ApkInfo();
                apkInfo.packageName = packageName;
                apkInfo.appName = "\u5fae\u770bTV";
                apkInfo.apkUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), mTVServer.getPort() + "");
                apkInfo.iconUrl = UrlManager.buildDownloadAndInstallUrl("test.png", mTVServer.getPort() + "");
                SKLog.d(TAG, " apkUrl : " + apkInfo.apkUrl);
                SKLog.d(TAG, " iconUrl : " + apkInfo.iconUrl);
                AppBridge.installByUrl(apkInfo, new com.belnelia.alibridge.callback.InstallListener() {
                    @Override
                    public void response(String installedPackageName, int status) {
                        SKLog.d(TAG, " installByUrl response packageName : " + installedPackageName + ", status : " + status);
                        // Only status 2 is treated as installed; with a listener present it
                        // reports success, gives autoStartRemote 20 attempts and starts it, while
                        // any other status falls back to adbInstall.
                        if (status == 2) {
                            if (mSTBhelperListener != null) {
                                SKLog.d(TAG, "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : true");
                                mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", true);
                                mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                mRestartCount = 20;
                                autoStartRemote();
                            } else {
                                SKLog.d(TAG, "mSTBhelperListener is null");
                            }
                        } else {
                            adbInstall(filePath);
                        }
                    }
                });
            }
        });

    }


    /**
     * An empty filePath means the bundled helper apk served by the local TVServer is downloaded
     * instead.
     */
    private void adbInstall(final String filePath) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String downloadUrl = filePath;
                if (TextUtils.isEmpty(downloadUrl)) {
                    downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), mTVServer.getPort() + "");
                }
                ADBManager.getInstance(mContext).downloadApk(downloadUrl, "com.belnelia.tvliveremote", UrlManager.getBaseIP());

            }
        });
    }

    /**
     * Caches the result only when assets/tv_liveremote holds exactly one file starting with
     * "STB_SKREMOTE"; otherwise the field stays as it was and the asset list is read again on the
     * next call.
     */
    private String getLiveRemoteApkPath() {
        if (TextUtils.isEmpty(remoteApkPath)) {
            AssetManager assets = mContext.getAssets();
            String[] list = null;
            try {
                list = assets.list("tv_liveremote");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (list != null && list.length == 1 && list[0].startsWith("STB_SKREMOTE")) {
                remoteApkPath = list[0];
            }
        }
        return remoteApkPath;
    }

    /**
     * Saves the id, pushes it to the box and uploads the bundled helper apk as a multipart form
     * field named "FileName" to the install URL built from the id.
     */
    public void setSessionId(String sessionId) {
        SKLog.d(TAG, "setSessionId : " + sessionId);
        //保存sessionId
        SPUtil.getInstance(mContext).putString("key_device_sessionid", sessionId);
        setSessionId2TV(sessionId);
        String url = UrlManager.buildXiaomiInstallUrl(sessionId);
        File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);

        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("FileName", null, fileBody)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        Call call = mOkHttpClient.newCall(request);

        // OkHttp runs these callbacks on its own background thread, so the listener and
        // autoStartRemote are called off the main thread here.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "setSessionId onFailure " + e);
                if (mSTBhelperListener != null) {
                    SKLog.d(TAG, "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : false");
                    mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", false);
                    mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Log.e(TAG, "setSessionId onResponse " + response);
                // Success depends on the HTTP reason phrase being exactly "OK"; any other phrase
                // reports the same two false statuses as a network failure.
                if (response != null && response.message().equals("OK")) {
                    if (mSTBhelperListener != null) {
                        SKLog.d(TAG, "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : true");
                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", true);
                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                        //启动APP
                        mRestartCount = 20;
                        autoStartRemote();
                    }
                } else {
                    if (mSTBhelperListener != null) {
                        SKLog.d(TAG, "mSTBhelperListener.onStatus  method : autoInstall packageName : com.belnelia.tvliveremote status : false");
                        mSTBhelperListener.onStatus("autoInstall", "com.belnelia.tvliveremote", false);
                        mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", false);
                    }
                }
            }
        });

    }

    /**
     * Hands the box the URL of the bundled apk on the local TVServer so the box fetches the update
     * itself; the result is only logged.
     */
    public void pushUpdateUrl() {

        String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), mTVServer.getPort() + "");

        String url = UrlManager.buildPullUpdateUrl(downloadUrl);
        SKLog.d(TAG, "pushUpdateUrl url : " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "pushUpdateUrl\u3000onResponse :\u3000" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "pushUpdateUrl\u3000onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * Any successful response counts as the helper running, since the body is not read; state
     * changes and the port report happen only while a listener is set.
     */
    public void autoStartRemote() {
        SKLog.d(TAG, " install tv finish, autoStartRemote .");
        String url = UrlManager.buildStatusUrl("com.belnelia.tvliveremote");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "autoStartRemote\u3000onResponse onStatus :\u3000autoInstall");
                if (mSTBhelperListener != null) {
                    changeStatus(true);
                    mStartHeartBeat = true;
                    //再次上报端口
                    reportServerPort(mTVServer.getPort());
                }
                // Clearing pending MSG_START_REMOTE stops a queued restart from firing after the
                // helper has answered.
                mHandler.removeMessages(MSG_START_REMOTE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "autoStartRemote\u3000onErrorResponse" + error.getMessage());
                mHandler.removeMessages(MSG_START_REMOTE);
                // Removing before sending keeps at most one restart message queued even if several
                // checks fail close together.
                mHandler.sendEmptyMessage(MSG_START_REMOTE);
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * Success is only logged; a failed request reports "playLive" with false for the package.
     */
    public void playLive(final String packageName, String appName, String downloadUrl, String cmd) {
        SKLog.d(TAG, "playLive :  packageName : " + packageName + " downloadUrl : " + downloadUrl + " cmd : " + cmd);
        String url = UrlManager.buildPlayLiveUrl(packageName, appName, downloadUrl, cmd);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "playLive onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "playLive onErrorResponse" + error.getMessage());
                if (mSTBhelperListener != null) {
                    SKLog.d(TAG, "mSTBhelperListener.onStatus  method : playLive packageName : " + packageName + " status : " + false);
                    mSTBhelperListener.onStatus("playLive", packageName, false);
                }
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * Same pattern as playLive: success is logged and a failed request reports "playVod" with
     * false.
     */
    public void playVod(final String packageName, String appName, String downloadUrl, String cmd) {
        SKLog.d(TAG, "playVod :  packageName : " + packageName + " downloadUrl : " + downloadUrl + " cmd : " + cmd);
        String url = UrlManager.buildPlayVodUrl(packageName, appName, downloadUrl, cmd);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "playVod onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "playVod onErrorResponse" + error.getMessage());
                if (mSTBhelperListener != null) {
                    SKLog.d(TAG, "mSTBhelperListener.onStatus  method : playVod packageName : " + packageName + " status : " + false);
                    mSTBhelperListener.onStatus("playVod", packageName, false);
                }
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * Sends one raw keep-alive HTTP GET over the persistent socket to port 10090 on the box and
     * reads one reply chunk; called every loop of the heartbeat thread while mStartHeartBeat is
     * set.
     */
    private void heartBeat() {
        SKLog.d(TAG, "heartBeat");
        String host = UrlManager.getBaseIP();
        int port = 10090;

        if (!TextUtils.isEmpty(mHeartBeatTarget) && !mHeartBeatTarget.equals(host)) {
            if (mClient != null) {
                try {
                    mClient.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mClient = null;
                }
            }
        }
        mHeartBeatTarget = host;

        try {

            // A socket is created only if the host answers isReachable within 5000 ms; otherwise
            // mClient stays null and the write below throws, which the catch counts as a heartbeat
            // error.
            if (mClient == null) {
                InetAddress address = InetAddress.getByName(host);
                boolean reachable = address.isReachable(TIMEOUT_CONNECT);
                if (reachable) {
                    mClient = new Socket(address, port);
                    mClient.setSoTimeout(TIMEOUT_CONNECT);
                    mWriter = new OutputStreamWriter(mClient.getOutputStream());
                    mReader = new InputStreamReader(mClient.getInputStream());
                }
            }

            StringBuffer sb = new StringBuffer();
            sb.append("GET / HTTP/1.1\r\n");
            sb.append("Host: " + host + ":" + String.valueOf(port) + "\r\n");
            sb.append("Connection: Keep-Alive\r\n");
            sb.append("\r\n");
            mWriter.write(sb.toString());
            mWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A write failure on an existing socket only closes it so the next beat
                // reconnects, without counting an error; a failure with no socket at all is
                // counted through heartBeatError.
                if (mClient != null) {
                    mClient.close();
                } else {
                    heartBeatError(e);
                }
            } catch (Exception ioe) {
                ioe.printStackTrace();
            } finally {
                mClient = null;
            }
        }

        if (mClient != null) {
            try {

                char[] chars = new char[1024];
                StringBuffer sb = new StringBuffer();
                // A single read of up to 1024 characters; a read timeout after 5000 ms goes to
                // heartBeatError, and a reply without "200 OK" neither resets nor increases the
                // failure count.
                int len = mReader.read(chars);
                if (len != -1) {
                    sb.append(new String(chars, 0, len));
                }
                SKLog.d(TAG, sb.toString());
                if (sb.toString().contains("200 OK")) {
                    SKLog.d(TAG, " heartBeat onResponse ok");
                    timeoutCout = 0;
                    changeStatus(true);
                    handleResponse(sb.toString());
                }

            } catch (Exception e) {
                heartBeatError(e);
            }
        } else {
            SKLog.d(TAG, "create or write socket error");
        }
    }

    /**
     * Splitting on runs of CR and LF drops trailing empty strings, so the last element is the
     * body, e.g. "HTTP/1.1 200 OK\r\n\r\n{...}" gives "{...}"; that JSON supplies the injector
     * flag and channel id.
     */
    private void handleResponse(String response) {
        try {
            Pattern pattern = Pattern.compile("[\\r\\n]+");
            String[] lines = pattern.split(response);
            if (lines != null && lines.length > 0) {
                String entity = lines[lines.length - 1];
                SKLog.d(TAG, " entity " + entity);
                Type type = new TypeToken<MsgInfo<DeviceStatus>>() {
                }.getType();
                MsgInfo<DeviceStatus> appInfoData = mGson.fromJson(entity, type);
                if (appInfoData != null && appInfoData.getRetInfo() != null) {
                    setSupportInjector(appInfoData.getRetInfo().isAcessInput());
                    setChannelId(appInfoData.getRetInfo().getChannelId());
                }
            }

        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * The counter keeps rising past the limit, but changeStatus reports only the first transition,
     * so "disconnected" fires once, on the third consecutive failure.
     */
    private void heartBeatError(Exception e) {
        SKLog.e(TAG, "heartBeat onErrorResponse " + e.getMessage());
        timeoutCout++;
        if (timeoutCout >= COUNT_TIMEOUT_HEARTBEAT) {
            changeStatus(false);
        }
    }


    /**
     * As in startApp, only a status of exactly "true" reports installed; request errors are logged
     * without a callback.
     */
    public void getInstallStatus(final String packageName) {
        String url = UrlManager.buildStatusUrl(packageName);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "getInstallStatus onResponse" + response);
                if (mSTBhelperListener != null) {
                    MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                    if (msgInfo != null) {
                        boolean status = false;
                        String msgStatus = msgInfo.getStatus();
                        if ("true".equals(msgStatus)) {
                            status = true;
                        } else {
                            status = false;
                        }
                        SKLog.d(TAG, "mSTBhelperListener.onStatus  method : getInstallStatus packageName : " + packageName + " status : " + status);
                        mSTBhelperListener.onStatus("getInstallStatus", packageName, status);
                    } else {
                        SKLog.d(TAG, "msgInfo is null");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "getInstallStatus onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * On success the retry budget is reset to 5 and the helper is polled with the values saved by
     * connectDevice; on failure "registerAli" is reported once per connection attempt through
     * isHintRegisterAli.
     */
    private RegisterListener mRegisterListener = new RegisterListener() {
        @Override
        public void result(boolean result) {
            SKLog.d(TAG, "RegisterListener restlt " + result);
            if (result) {
                mRetryCount = 5;
                //再获取状态
                getRunningStatus("com.belnelia.tvliveremote", mIpAddr, mDevicesType, mFilePath);
            } else {
                if (mSTBhelperListener != null) {
                    if (isHintRegisterAli) {
                        mSTBhelperListener.onStatus("registerAli", mPackageName, true);
                        isHintRegisterAli = false;
                    }
                }
            }
        }
    };

    /**
     * 连接断开时，如果 wifi 仍然连接则重新注册
     */
    private ConnectListener mConnectListener = new ConnectListener() {
        @Override
        public void onConnect(boolean connected, String message) {
            if (!connected) {
                boolean isWifi = Tools.isWifiConnected(mContext);
                if (isWifi) {
                    registerAli();
                }
            }
        }
    };


    /**
     * Registration results from AliRC are received but not acted on.
     */
    private AliRCRegisterListener mAliRCRegisterListener = new AliRCRegisterListener() {
        @Override
        public void onResult(String ip, boolean isOk) {
        }
    };


    /**
     * 在连接之前首先判断设备上是否有此app，如果有的话就上报端口并检查是否需要升级。
     * packageName:包名  ipAddr：stb的ip
     * 不需要升级时通过 changeStatus 将连接状态返回。
     */
    public void beforeConnect(String packageName, String ipAddr, String deviceType, String filePath) {
        SKLog.d(TAG, "beforeConnect");
        String url = UrlManager.buildStatusUrl(packageName);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "beforeConnect onResponse" + response);
                // Nothing happens without a listener; otherwise the port is reported and a version
                // result of 0 or below marks the connection active, while 1 leaves the state
                // unchanged.
                if (mSTBhelperListener != null) {
                    //先向服务器上报端口
                    reportServerPort(mTVServer.getPort());
                    requestRemoteVersion(new UpdateListener() {
                        @Override
                        public void onUpdate(int status) {
                            SKLog.d(TAG, "onUpdate status " + status);
                            if (status <= 0) {
                                changeStatus(true);
                                mStartHeartBeat = true;
                            }
                        }
                    }, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "beforeConnect onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * 在连接之前首先判断设备上的app是否是运行状态。
     * packageName:包名  ipAddr：stb的ip
     * 未运行时尝试启动并重试，重试次数用完后执行自动安装；
     * 结果通过 STBhelperListener.onStatus 返回。
     */
    public void getRunningStatus(String packageName, final String ipAddr, final String deviceType, final String filePath) {
        // Any successful status response counts as the helper running, since the body is not
        // inspected; the helper's answer triggers the port report and the version check that
        // decides between connecting and updating.
        SKLog.d(TAG, "getRunningStatus");

        String url = UrlManager.buildStatusUrl(packageName);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "getRunningStatus onResponse" + response);
                if (mSTBhelperListener != null) {
                    // This local read of the saved address shadows the parameter and is only
                    // logged.
                    String ipAddr = SPUtil.getInstance(mContext).getString("key_device_addr", "");
                    SKLog.d(TAG, "getRunningStatus ipAddr : " + ipAddr);
                    //向服务器上报端口
                    reportServerPort(mTVServer.getPort());
                    /**
                     * 先判断是否需要更新
                     * 需要更新
                     *      如果是阿里、小米： 执行自动安装
                     *      否则：   推送URL
                     *
                     * 不需要更新
                     *      启动成功，发送接受链接
                     */

                    requestRemoteVersion(new UpdateListener() {
                        @Override
                        public void onUpdate(int status) {
                            SKLog.d(TAG, "onUpdate status " + status);
                            if (status < LOCAL_UPDATE) {//不需要更新
                                mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                changeStatus(true);
                                mStartHeartBeat = true;
                            } else if (LOCAL_UPDATE == status) { //更新 -> 下载中

                                if (mSTBhelperListener != null) {
                                    mSTBhelperListener.onStatus("startUpdate", null, true);
                                }


                            } else if (!TextUtils.equals("www.yunos.com", deviceType) && !TextUtils.equals("Xiaomi", deviceType)) {

                                SKLog.d(TAG, "push update url");
                                pushUpdateUrl();

                            } else {
                                SKLog.d(TAG, "start to update");
                                if (mSTBhelperListener != null) {
                                    mSTBhelperListener.onStatus("startUpdate", "com.belnelia.tvliveremote", true);
                                }
                                autoInstall(filePath, packageName, deviceType);
                            }
                        }
                    }, new UpdateErrorListener() {
                        @Override
                        public void onError(int errorCode) {
                            // Code 1 comes from requestRemoteVersion when the version reply could
                            // not be handled, for example a non-numeric field, and forces an
                            // install; code 0, a failed request, connects without updating.
                            if (1 == errorCode) { //强制更新
                                SKLog.d(TAG, "force update");
                                if (mSTBhelperListener != null) {
                                    mSTBhelperListener.onStatus("startUpdate", "com.belnelia.tvliveremote", true);
                                }
                                autoInstall(filePath, packageName, deviceType);
                            } else {
                                mSTBhelperListener.onStatus("acceptConnection", "com.belnelia.tvliveremote", true);
                                changeStatus(true);
                                mStartHeartBeat = true;
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "getRunningStatus onErrorResponse" + error.getMessage());
                // Each failure also asks StartUtils to launch the helper, so the retry a second
                // later may find it running.
                StartUtils.startTvLiveRemoteApp(ipAddr, deviceType, mContext);
                if (mRetryCount-- > 0) {
                    //再重试
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRunningStatus(packageName, ipAddr, deviceType, filePath);
                        }
                    }, TIME_DELAY_RUNNINGSTATUS);
                } else {
                    // 重试次数用完，执行自动安装
                    if (mSTBhelperListener != null) {
                        mSTBhelperListener.onStatus("startInstall", "com.belnelia.tvliveremote", true);
                    }
                    autoInstall(filePath, packageName, deviceType);
                }
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }

    /**
     * Tells the box which port the local TVServer listens on; failures are only logged.
     */
    public void reportServerPort(int serverPort) {
        SKLog.d(TAG, "reportServerPort " + serverPort);
        String url = UrlManager.buildServerPortUrl(serverPort + "");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "reportServerPort onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "reportServerPort onErrorResponse" + error.getMessage());
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);

    }


    /**
     * 请求设备上的TVRemote版本号
     */
    private void requestRemoteVersion(final UpdateListener updateListener, final UpdateErrorListener errorListener) {
        // Parses the reply as MsgInfo<String> and passes its payload to checkVersion3; any
        // exception in parsing, in checkVersion3 or in onUpdate itself reports onError(1), and a
        // failed request reports onError(0).
        SKLog.d(TAG, "requestRemoteVersion ");
        String url = UrlManager.buildRequestVersionUrl();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SKLog.d(TAG, "requestRemoteVersion onResponse" + response);

                try {
                    Type type = new TypeToken<MsgInfo<String>>() {
                    }.getType();
                    MsgInfo<String> versionInfo = mGson.fromJson(response, type);
                    String remoteVersion = versionInfo.getRetInfo();

                    int updateStatus = checkVersion3(remoteVersion);
                    SKLog.d(TAG, "requestRemoteVersion onResponse status " + updateStatus);
                    if (updateListener != null) {
                        updateListener.onUpdate(updateStatus);
                    }
                } catch (Exception e) {

                    if (errorListener != null) {
                        errorListener.onError(1);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SKLog.e(TAG, "requestRemoteVersion onErrorResponse" + error.getMessage());
                if (errorListener != null) {
                    errorListener.onError(0);
                }
            }
        });
        request.setRetryPolicy(newDefaultRetryPolicy());
        mQueue.add(request);
    }


    /**
     * 检查版本是否更新
     */
    private int checkVersion(String remoteVersion) {
        // Compares the name of the single assets/tv_version file, minus ".info", with the remote
        // string via compareToIgnoreCase, so the result is a character difference rather than only
        // -1, 0 or 1; without exactly one file it stays 0.
        int updateStatus = LOCAL_UPDATE;
        AssetManager assets = mContext.getAssets();
        String localVersion = "";
        try {
            String[] list = assets.list("tv_version");
            if (list != null && list.length == 1) {
                localVersion = list[0].substring(0, list[0].indexOf(".info"));
                SKLog.d(TAG, "local ver " + localVersion);

                updateStatus = localVersion.compareToIgnoreCase(remoteVersion);
            } else {
                SKLog.d(TAG, "no version desc file found in assets/tv_version");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updateStatus;
    }


    /**
     * Expects "code,Vname,channel" from the box and the bundled asset name
     * "STB_SKREMOTE_Vname_code_channel.apk"; only the major number of each name is compared, so
     * "V3.2" counts as 3.
     */
    private int checkVersion3(String remoteVersion) {
        int updateStatus = -1;

        // A reply with no comma is treated as the older format and always needs the update (1).
        if (!remoteVersion.contains(",")) {//旧版本
            updateStatus = 1;
        } else {
            String[] array = remoteVersion.split(",");
            long remoteVersionCode = Long.parseLong(array[0]);
            int remoteVersionName = Integer.parseInt(array[1].split("\\.")[0].replace("V", ""));
            String remoteVersionChannel = array[2];
            SKLog.d(TAG, "remoteVersionCode:" + remoteVersionCode + " remoteVersionName:" + remoteVersionName + " remoteVersionChannel:" + remoteVersionChannel);

            AssetManager assets = mContext.getAssets();

            try {
                String[] list = assets.list("tv_liveremote");

                if (list != null && list.length == 1 && list[0].startsWith("STB_SKREMOTE")) {
                    // Example: "STB_SKREMOTE_V3.1_300_abc.apk" splits on "_" into STB, SKREMOTE,
                    // V3.1, 300, abc.apk, giving local name 3, code 300 and channel "abc".
                    String[] array2 = list[0].split("_");
                    int localVersionName = Integer.parseInt(array2[2].split("\\.")[0].replace("V", ""));
                    long localVersionCode = Long.parseLong(array2[3]);
                    String localVersionChannel = array2[4].replace(".apk", "");
                    SKLog.d(TAG, "localVersionName:" + localVersionName + " localVersionCode:" + localVersionCode + " localVersionChannel:" + localVersionChannel);
                    // Example with local V3.1, code 300, channel "abc": remote "310,V4.0,abc"
                    // gives 0, "290,V2.5,abc" gives 1, "290,V2.5,xyz" starts the helper and gives
                    // -1.
                    if (remoteVersionName > localVersionName) {
                        updateStatus = 0;
                    } else if (remoteVersionName < localVersionName) {
                        if (localVersionChannel.equals(remoteVersionChannel)) {
                            updateStatus = 1;
                        } else {
                            //渠道不匹配
                            if (mSTBhelperListener != null) {
                                startApp("com.belnelia.tvliveremote", "");
                            }
                            updateStatus = -1;
                        }
                    } else { //versionName == versionName
                        // With equal major numbers an update (1) is chosen only when the local
                        // code is higher and the channels match; e.g. remote "310,V3.2,abc"
                        // against local code 300 stays -1.
                        updateStatus = -1;
                        if (localVersionCode > remoteVersionCode) {
                            updateStatus = 1;
                            if (localVersionChannel.equals(remoteVersionChannel)) {
                                updateStatus = 1;
                            } else {
                                updateStatus = -1;
                                //渠道不匹配
                                if (mSTBhelperListener != null) {
                                    startApp("com.belnelia.tvliveremote", "");
                                }
                            }
                        }
                    }
                } else {
                    //没有找到安装包
                    SKLog.d(TAG, "no version desc file found in assets/tv_version");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return updateStatus;
    }


    /**
     * Compares the version string from Tools.getLocalVersion with the remote one via
     * compareToIgnoreCase; a null local version leaves the result at 0.
     */
    private int checkVersionV2(String remoteVersion) {
        int updateStatus = LOCAL_UPDATE;

        String localVersion = Tools.getLocalVersion();
        SKLog.d(TAG, "localVer : " + localVersion);
        if (localVersion != null) {
            updateStatus = localVersion.compareToIgnoreCase(remoteVersion);
        }
        return updateStatus;
    }


    public void addDeviceInfoListener(DeviceInfoListener listener) {
        this.mDeviceInfoListener = listener;
    }

    public void removeDeviceInfoListener() {
        this.mDeviceInfoListener = null;
    }

    public DeviceInfoListener getDeviceInfoListener() {
        return mDeviceInfoListener;
    }

    public void addAppInfoListener(AppInfoListener listener) {
        this.mAppInfoListener = listener;
    }

    public void removeAppInfoListener() {
        this.mAppInfoListener = null;
    }

    public AppInfoListener getAppInfoListener() {
        return mAppInfoListener;
    }

    public void addSTBhelperListener(STBhelperListener listener) {
        this.mSTBhelperListener = listener;
    }

    public void removeSTBhelperListener() {
        this.mSTBhelperListener = null;
    }

    public STBhelperListener getSTBhelperListener() {
        return mSTBhelperListener;
    }

    public void addInstallListener(InstallListener listener) {
        this.mInstallListener = listener;
    }

    public void removeInstallListener() {
        this.mInstallListener = null;
    }

    public InstallListener getInstallListener() {
        return mInstallListener;
    }

    public Context getAppContext() {
        return mContext;
    }


    /**
     * The thread is created only once and loops forever: it beats when mStartHeartBeat is set and
     * then sleeps 3000 ms, so the period is the beat's own duration, up to several seconds of
     * timeouts, plus 3 s.
     */
    private void startHeartBeat() {
        SKLog.d(TAG, " startHeartBeat");
        if (mHeartBeatThread == null) {
            mHeartBeatThread = new Thread("heartBeatThread") {
                @Override
                public void run() {
                    while (true) {
                        SKLog.d(TAG, " mStartHeartBeat : " + mStartHeartBeat);
                        try {
                            if (mStartHeartBeat) {
                                heartBeat();
                            }
                            Thread.sleep(3000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mHeartBeatThread.start();
        }

    }

    /**
     * Shuts down the scheduled executor created in the constructor; the heartbeat thread started
     * by startHeartBeat runs separately with its own loop.
     */
    private void stopHeartBeat() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.shutdownNow();
        }
    }


    /**
     * The device type saved by connectDevice decides whether AppBridge is unregistered, then the
     * local server is stopped; the singleton itself stays in place.
     */
    public void release() {
        String channel = SPUtil.getInstance(mContext).getString("key_device_type", "");
        if (TextUtils.equals("www.yunos.com", channel)) {
            AppBridge.unRegisger();
        }
        mTVServer.stopServer();
    }

    /**
     * Synchronized because the heartbeat thread, main-thread Volley callbacks and OkHttp callbacks
     * all call it; the event name carries the new state, the package slot carries the saved device
     * address, and the status argument is always true.
     */
    public synchronized void changeStatus(boolean currStatus) {
        SKLog.d(TAG, "history status : " + this.mConnectStatus + " currStatus : " + currStatus);
        if (this.mConnectStatus != currStatus) {
            this.mConnectStatus = currStatus;
            if (mSTBhelperListener != null) {
                String deviceAddr = SPUtil.getInstance(mContext).getString("key_device_addr", "");
                SKLog.d(TAG, "mSTBhelperListener.onStatus  method : " + (mConnectStatus ? "connected" : "disconnected") + " packageName : " + deviceAddr + " status : " + true);
                mSTBhelperListener.onStatus(mConnectStatus ? "connected" : "disconnected", deviceAddr, true);
                SKLog.d(TAG, "changeStatus -- deviceAddr " + deviceAddr);
            }
        }
    }

    /**
     * Sets how many restart rounds MyHandler may run before autoStartRemote stops retrying.
     */
    public void setRestartCount(int restartCount) {
        this.mRestartCount = restartCount;
    }

    public boolean isSupportInjector() {
        return supportInjector;
    }

    public void setSupportInjector(boolean supportInjector) {
        this.supportInjector = supportInjector;
    }

    /**
     * Runs on mHandler's Looper; each MSG_START_REMOTE launches the helper through StartUtils
     * using the address and type saved by connectDevice.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_REMOTE:
                    SKLog.d(TAG, " MSG_START_REMOTE ");
                    String ipAddr = SPUtil.getInstance(mContext).getString("key_device_addr", "");
                    String deviceType = SPUtil.getInstance(mContext).getString("key_device_type", "");
                    StartUtils.startTvLiveRemoteApp(ipAddr, deviceType, mContext);

                    // Pre-decrement bounds the loop: starting from 20, failures take the count to
                    // 19 down to 1 and each schedules another check, and the one taking it to 0
                    // stops, so autoStartRemote runs at most 20 times.
                    if (--mRestartCount > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoStartRemote();
                            }
                        }, TIME_DELAY);
                    }
                    break;
            }
        }
    }

}
