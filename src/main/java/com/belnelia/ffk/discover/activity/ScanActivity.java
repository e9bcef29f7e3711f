/*
 * Runs a camera barcode scanner and turns a scanned pairing code into device connection data that
 * is handed back to the calling activity. The surface callbacks and lifecycle methods open the
 * camera through CameraManager and create a CaptureActivityHandler once the driver opens.
 * handleDecode gives beep and vibration feedback, then routes the text: text already in a pairing
 * format goes straight to decodeLongUrl, and anything else is sent to SKManager.getLongUrl, with
 * the reply coming back through mHandler. decodeLongUrl rewrites short keys to long ones and
 * parses either the older key set into BaseApplication fields or the versioned set into
 * PaircodeInfo objects. It then saves a Device and finishes, while unrecognized text opens a
 * dialog to rescan or leave.
 */
package com.belnelia.ffk.discover.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.paircode.PaircodeInfo;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.holder.ComTitleBarHolder;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ScanActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Volume passed to MediaPlayer.setVolume for both channels, on the player's 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Vibration length in milliseconds for each successful scan.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Created in initCamera only after the camera driver opens, and quit and cleared in onPause;
     * it stays null when opening fails, so getHandler callers and restartPreviewAfterDelay must
     * cope with null.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * Tracks whether the preview surface currently exists, so onResume can either open the camera
     * at once or wait for surfaceCreated.
     */
    private boolean hasSurface;

    /**
     * Reset to null in every onResume and passed as is to the CaptureActivityHandler constructor,
     * as is characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;

    /**
     * Cleared in onResume when the ringer is not in normal mode; vibrate is set to true
     * regardless.
     */
    private boolean playBeep;

    private boolean vibrate;

    private CameraManager cameraManager;

    private FrameLayout mFlTitleBar;

    /**
     * Query keys of the older pairing format, read by isPairCode and getPairCodeInfo; AccountId
     * and AccountPwd are parsed and stored but play no part in detecting the format.
     */
    public static final String HasDeviceWifi = "HasDeviceWifi";

    public static final String DeviceSSID = "DeviceSSID";

    public static final String DeviceWifiPwd = "DeviceWifiPwd";

    public static final String DeviceIP = "DeviceIP";

    public static final String RouteSSID = "RouteSSID";

    public static final String RoutePwd = "RoutePwd";

    public static final String AccountId = "AccountId";

    public static final String AccountPwd = "AccountPwd";

    // =====================多屏信息===========================
    public static final String PROVER = "ProVer"; // 二维码申明版本
    /**
     * Keys of the versioned multi-screen format; decodeLongUrl rewrites the short keys of a
     * scanned code into these names before getPaircodeInfo looks them up.
     */
    public static final String DEVNAME = "DevName";
    public static final String DEVICEIP = "DevIp";
    public static final String CARDANUM = "CardANum"; // 该Key的值为MAC地址
    public static final String NETWORKCOUNT = "NetworkCount";
    public static final String NETWORKNAME = "NetworkName";
    public static final String NETWORKPWD = "NetworkPwd";
    public static final String NETWORKFREQ = "NetworkFreq";
    public static final String NETWORKROLE = "NetworkRole";// 网络角色：STA,AP
    public static final String DEVICETYPE = "deviceType";

    private ComTitleBarHolder mTitleBarHolder;

    /**
     * Shown while a non-pairing scan is being resolved through SKManager.getLongUrl, and hidden
     * when mHandler receives either reply.
     */
    private ProgressBar get_longurl_loading;

    /**
     * Holds the dialog only while it is showing; the dismiss listener sets it back to null.
     */
    private Dialog mDialog;
    private Context mContext;
    private String TAG="ScanActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        mContext = this;
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // CameraManager.init must run before this get, and the viewfinder is given the same
        // instance.
        cameraManager = CameraManager.get();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        // ==============添加标题栏
        mTitleBarHolder = new ComTitleBarHolder(this);
        // The shared title bar view is added into the layout's placeholder frame; its back button
        // is wired in onResume.
        mFlTitleBar = (FrameLayout) findViewById(R.id.capture_fl_titlebar);
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTitleBarHolder.getTvTitle().setText(getString(R.string.erweima));
        hasSurface = false;
        // hasSurface starts false, so the first onResume registers the surface callback instead of
        // opening the camera.
        inactivityTimer = new InactivityTimer(this);
        get_longurl_loading = (ProgressBar) findViewById(R.id.get_longurl_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera is reopened directly; otherwise
        // surfaceCreated opens it once the holder reports the surface.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type is the setting older Android camera previews require; newer
            // platform versions ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;

        // A silent or vibrate ringer mode disables the beep, but vibration stays on.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only when playBeep is true and none exists yet, so repeated resumes
        // reuse the same one.
        initBeepSound();
        vibrate = true;
        mTitleBarHolder.getFlBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and dropped before the driver closes, and the next resume builds a
        // fresh one because initCamera only creates a handler when the field is null.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();

    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Public entry for a decoded barcode: records activity on the inactivity timer, gives beep and
     * vibration feedback, then routes the text through handleDecodeInternally.
     */
    public void handleDecode(Result result, Bitmap barcode) {

        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        handleDecodeInternally(result, barcode);

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // An IOException or RuntimeException from opening the camera returns early and leaves
        // handler null, with nothing shown to the user.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check keeps a single handler even if initCamera runs from both surfaceCreated
        // and onResume.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against repeated surfaceCreated calls opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is not open.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private void initBeepSound() {
        // The volume control stream is set so the hardware volume keys adjust music volume on this
        // screen; if the raw resource cannot be loaded or prepared, mediaPlayer goes back to null
        // and playBeepSoundAndVibrate stays silent.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
                        .getLength());
                // The descriptor is closed once the player has its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void handleDecodeInternally(Result rawResult, Bitmap barcode) {
        // codeResult stays null when the scan is null or URL decoding throws, for example on a '%'
        // not followed by two hex digits.
        String codeResult = null;
        if (rawResult != null) {
            try {
                codeResult = URLDecoder.decode(rawResult.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        // Text already in either pairing format is parsed locally; everything else, including
        // null, goes to SKManager.getLongUrl together with mHandler, which handles the replies as
        // messages 100 and 101.
        if (isPairCode(codeResult) || isPairCodeNew(codeResult)) {
            decodeLongUrl(codeResult);
        } else {
            get_longurl_loading.setVisibility(View.VISIBLE);
            SKManager.getLongUrl(this, mHandler, codeResult);
        }
    }

    /**
     * Detection is a plain substring test: either all three long keys ProVer, DevName and CardANum
     * appear, or the raw text contains "pv", "dn" and "ci" anywhere, as in "?pv=3&dn=Box&ci=AA".
     */
    public static boolean isPairCodeNew(String dataString) {
        boolean isPairCodeNew = false;
        if (dataString != null) {
            if (dataString.contains(PROVER) && dataString.contains(DEVNAME) && dataString.contains(CARDANUM)) {
                isPairCodeNew = true;
            } else {
                if (dataString.contains("pv") && dataString.contains("dn")
                        && dataString.contains("ci")) {
                    isPairCodeNew = true;
                }
            }
        }
        return isPairCodeNew;
    }

    public static HashMap<String, String> getPairCodeInfo(String url) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // 数据默认设置为null
        dataMap.put(HasDeviceWifi, null);
        dataMap.put(DeviceSSID, null);
        dataMap.put(DeviceWifiPwd, null);
        dataMap.put(DeviceIP, null);
        dataMap.put(RouteSSID, null);
        dataMap.put(RoutePwd, null);
        dataMap.put(AccountId, null);
        dataMap.put(AccountPwd, null);

        // Exactly one '?' is required; with none or more than one, data stays null and the map
        // keeps only its null defaults.
        String[] stringArr = url.split("\\?");
        String data = null;
        if (stringArr.length == 2) {
            data = stringArr[1];
        }
        if (!TextUtils.isEmpty(data)) {
            String[] dataArr = data.split("&");
            // As in parseInfo, a query holding a single pair is skipped, so only the defaults come
            // back.
            if (dataArr != null && dataArr.length > 1) {
                for (String s : dataArr) {
                    String[] argArr = s.split("=", 2);
                    if (argArr != null && argArr.length > 1) {
                        String key = argArr[0];
                        String value = argArr[1];
                        dataMap.put(key, value);
                    }
                }
            }
        }
        return dataMap;
    }

    /**
     * 解析多屏二维码中的配对信息
     * 
     * @param url
     * @return
     */
    private ArrayList<PaircodeInfo> getPaircodeInfo(String url) {
        // Returns null rather than an empty list when nothing could be built, including when the
        // query is missing or ProVer is neither "1" nor "3".
        ArrayList<PaircodeInfo> paircodeInfos = null;
        String[] stringArr = url.split("\\?");
        String data = null;
        if (stringArr.length == 2) {
            data = stringArr[1];
        }
        // The keys here are the long names produced by decodeLongUrl.
        HashMap<String, String> dataMap = parseInfo(data);
        if (dataMap != null && dataMap.size() > 0) {
            String proVer = dataMap.get("ProVer");
            if ("1".equals(proVer)) {
                String devName = dataMap.get("DevName");
                String netCountValue = dataMap.get("NetworkCount");
                if (!TextUtils.isEmpty(netCountValue)) {
                    // A NetworkCount that is not a number becomes -1, and so does one larger than
                    // the number of map entries; either way the loop does not run, so
                    // NetworkCount=9 with six entries yields no PaircodeInfo.
                    int netCount = parseIntOrDefault(netCountValue, -1);
                    if (netCount > dataMap.size()) {
                        netCount = -1;
                    }
                    // Version 1 reads one key set per network, suffixed by index: with
                    // NetworkCount=2 it reads DevIp0, NetworkName0 and the rest, then DevIp1 and
                    // so on.
                    for (int i = 0; i < netCount; i++) {
                        String devIp = dataMap.get("DevIp" + i);
                        String networkName = dataMap.get("NetworkName" + i);
                        String networkPwd = dataMap.get("NetworkPwd" + i);
                        String networkFreq = dataMap.get("NetworkFreq" + i);
                        String networkRole = dataMap.get("NetworkRole" + i);
                        String deviceMac = dataMap.get("CardANum" + i);
                        int deviceType = 0;
                        // When an unsuffixed deviceType is present, the indexed key such as
                        // deviceType0 is parsed; a missing or non-numeric indexed value, like an
                        // absent unsuffixed one, falls back to the MMKBOX value.
                        if (dataMap.containsKey("deviceType")&&!SKTextUtil.isNull(dataMap.get("deviceType"))) {
                            deviceType = parseIntOrDefault(dataMap.get("deviceType" + i),
                                    FFKDeviceType.MMKBOX.getValue());
                            
                        }else{
                            deviceType = FFKDeviceType.MMKBOX.getValue();
                        }
                        PaircodeInfo paircodeInfo = new PaircodeInfo(devName, devIp,
                                deviceMac, networkName, networkFreq, networkPwd, networkRole,
                                netCount, deviceType);
                        if (paircodeInfos == null) {
                            paircodeInfos = new ArrayList<PaircodeInfo>();
                        }
                        paircodeInfos.add(paircodeInfo);
                    }

                }
            } else if ("3".equals(dataMap.get("ProVer"))) {
                if (dataMap.get(CARDANUM) != null
                        && "null".equalsIgnoreCase(dataMap.get(CARDANUM))) {
                }

                String devName = dataMap.get("DevName");
                String netCountValue = dataMap.get("NetworkCount");
                if (!TextUtils.isEmpty(netCountValue)) {
                    int netCount = parseIntOrDefault(netCountValue, -1);
                    if (netCount > dataMap.size()) {
                        netCount = -1;
                    }
                    // A count of zero still produces one entry from the unsuffixed keys, and that
                    // entry stores 0 as its count.
                    if (netCount == 0) {
                        String devIp = dataMap.get("DevIp");
                        String networkName = dataMap.get("NetworkName");
                        String networkPwd = dataMap.get("NetworkPwd");
                        String networkFreq = dataMap.get("NetworkFreq");
                        String networkRole = dataMap.get("NetworkRole");
                        String deviceMac = dataMap.get("CardANum");
                        int deviceType = 0;
                        if (dataMap.containsKey("deviceType")&&!SKTextUtil.isNull(dataMap.get("deviceType"))) {
                            deviceType = parseIntOrDefault(dataMap.get("deviceType"),
                                    FFKDeviceType.MMKBOX.getValue());
                            
                        }else{
                            deviceType = FFKDeviceType.MMKBOX.getValue();
                        }
                        if(SKTextUtil.isNull(networkFreq))networkFreq = "2.4";
                        if(SKTextUtil.isNull(networkRole))networkRole = "AP";
                        PaircodeInfo paircodeInfo = new PaircodeInfo(devName, devIp, deviceMac,
                                networkName, networkFreq, networkPwd, networkRole, netCount, deviceType);
                        if (paircodeInfos == null) {
                            paircodeInfos = new ArrayList<PaircodeInfo>();
                        }
                        paircodeInfos.add(paircodeInfo);
                    } else if (netCount > 0) {
                        // Each iteration reads the same unsuffixed keys, so a count of n yields n
                        // entries with equal values, each storing n as its count.
                        for (int i = 0; i < netCount; i++) {
                            String devIp = dataMap.get("DevIp");
                            String networkName = dataMap.get("NetworkName");
                            String networkPwd = dataMap.get("NetworkPwd");
                            String networkFreq = dataMap.get("NetworkFreq");
                            String networkRole = dataMap.get("NetworkRole");
                            String deviceMac = dataMap.get("CardANum");
                            int deviceType = 0;
                            if (dataMap.containsKey("deviceType")&&!SKTextUtil.isNull(dataMap.get("deviceType"))) {
                                deviceType = parseIntOrDefault(dataMap.get("deviceType"),
                                        FFKDeviceType.MMKBOX.getValue());
                                
                            }else{
                                deviceType = FFKDeviceType.MMKBOX.getValue();
                            }
                            if(SKTextUtil.isNull(networkFreq))networkFreq = "2.4";
                            if(SKTextUtil.isNull(networkRole))networkRole = "AP";
                            PaircodeInfo paircodeInfo = new PaircodeInfo(devName, devIp,
                                    deviceMac, networkName, networkFreq, networkPwd, networkRole,
                                    netCount, deviceType);
                            if (paircodeInfos == null) {
                                paircodeInfos = new ArrayList<PaircodeInfo>();
                            }
                            paircodeInfos.add(paircodeInfo);
                        }
                    }
                }

            }
        }
        return paircodeInfos;
    }

    /**
     * The older format is recognized when any one of six key names appears anywhere in the text.
     */
    public static boolean isPairCode(String dataString) {
        boolean isPairCode = false;
        if (dataString != null) {
            if (dataString.contains(HasDeviceWifi) || dataString.contains(DeviceSSID)
                    || dataString.contains(DeviceWifiPwd) || dataString.contains(DeviceIP)
                    || dataString.contains(RouteSSID) || dataString.contains(RoutePwd)) {
                isPairCode = true;
            }
        }
        return isPairCode;
    }

    /**
     * Unlike getPairCodeInfo, this fills in no defaults and returns null when nothing was parsed,
     * which getPaircodeInfo checks before reading.
     */
    private HashMap<String, String> parseInfo(String info) {
        HashMap<String, String> dataMap = null;
        if (!TextUtils.isEmpty(info)) {
            String[] dataArr = info.split("&");
            // A query with a single key=value pair is ignored because at least two '&'-separated
            // parts are required, so the method returns null and the caller sees an empty result.
            // Splitting happens at the first '=' only, so a value containing '=' is kept
            // whole.
            if (dataArr != null && dataArr.length > 1) {
                for (String s : dataArr) {
                    // Pieces without '=' are dropped, so "a=1&flag&b=2" yields only a and b.
                    String[] argArr = s.split("=", 2);
                    if (argArr != null && argArr.length > 1) {
                        String key = argArr[0];
                        String value = argArr[1];
                        if (dataMap == null) {
                            dataMap = new HashMap<String, String>();
                        }
                        dataMap.put(key, value);
                    }
                }
            }
        }
        return dataMap;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text such as "2.4", so
     * both yield defaultValue.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The restart message, delayed by delayMS milliseconds, is queued only when the camera handler
     * exists; the viewfinder is made visible either way.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * 处理短连回来的结果
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Both replies hide the progress bar first: message 100 carries the resolved long URL
            // as a String in obj and is parsed like a direct scan, message 101 offers the rescan
            // dialog, and other codes are ignored.
            switch (msg.what) {
                case 100:
                    get_longurl_loading.setVisibility(View.GONE);

                    String longUrl = (String) msg.obj;
                    Log.e("", "收到长二维码信息");

                    decodeLongUrl(longUrl);
                    break;
                case 101:
                    get_longurl_loading.setVisibility(View.GONE);
                    // Execution falls through into default, which only breaks.
                    createDialog(getString(R.string.scan_continue));

                default:
                    break;
            }
        }
    };

    /** 解析长二维码的数据 */
    private void decodeLongUrl(String url) {
        String codeResult;
        codeResult = url.replace("pv=", "ProVer=") // 版本
                .replace("dn=", "DevName=") // 设备名
                .replace("di=", "DevIp=") // 设备IP
                .replace("di0=", "DevIp=") // 设备IP
                .replace("nc=", "NetworkCount=") // 网络数
                .replace("nn=", "NetworkName=") // WiFi热点名称
                .replace("nn0=", "NetworkName=") // WiFi热点名称
                .replace("np=", "NetworkPwd=") // WiFi热点密码
                .replace("np0=", "NetworkPwd=") // WiFi热点密码
                .replace("nf=", "NetworkFreq=") // 网络频率
                .replace("nr=", "NetworkRole=") // network role，网络角色
                                                // （STA、AP）
                .replace("ca=", "CardANum=") // MAC地址
                .replace("ci=", "CardANum=") // MAC地址
                .replace("ty=", "deviceType=");// 设备类型
        // The older format is tested first, so text that matches both tests takes this branch.
        if (isPairCode(codeResult)) {
            HashMap<String, String> dataMap = getPairCodeInfo(codeResult);

            // The device is named by its SSID and typed as MMKBOX; CARDANUM is not among
            // getPairCodeInfo's defaults, so it is null unless the query carried it.
            Device device = new Device(dataMap.get(DeviceSSID), dataMap.get(DeviceIP),
                    dataMap.get(CARDANUM),FFKDeviceType.MMKBOX);
            device.setWifiName(dataMap.get(DeviceSSID));
            device.setWifiPwd(DeviceUtils.decodePwd(dataMap.get(DeviceWifiPwd)));
            device.setDevType(FFKDeviceType.MMKBOX);

            // These static BaseApplication fields pass the older format's values to the rest of
            // the app; the Wi-Fi and route passwords go through DeviceUtils.decodePwd, while the
            // account password is stored as scanned.
            BaseApplication.hasDeviceWifi = dataMap.get(HasDeviceWifi);
            BaseApplication.deviceSSID = dataMap.get(DeviceSSID);
            BaseApplication.deviceWifiPwd = DeviceUtils.decodePwd(dataMap.get(DeviceWifiPwd));

            BaseApplication.deviceIP = dataMap.get(DeviceIP);
            BaseApplication.routeSSID = dataMap.get(RouteSSID);
            BaseApplication.routePwd = DeviceUtils.decodePwd(dataMap.get(RoutePwd));
            BaseApplication.accountId = dataMap.get(AccountId);

            BaseApplication.accountPwd = dataMap.get(AccountPwd);

            SKLog.d("MyApplication.hasDeviceWifi = "
                    + dataMap.get(DeviceSSID));

            // Save the device connection info.
            DeviceManager.newInstance().saveDeviceConnectInfo(getApplication(), device);

            // If the app's current device already uses this SSID, a toast names it and the
            // activity finishes without setting a result; otherwise the caller receives
            // RESULT_CODE_PAIRCODE with no data Intent.
            Device choiceDevice = STBManager.getInstance().getCurrentDevice();
            if (choiceDevice != null
                    && choiceDevice.getWifiName().equals(BaseApplication.deviceSSID)) {
                Toast.makeText(ScanActivity.this,
                        String.format(getString(R.string.connected_device_tips), choiceDevice.getName()),
                        Toast.LENGTH_LONG).show();
            } else {
                setResult(RESULT_CODE_PAIRCODE);
            }
            finish();
        } else if (isPairCodeNew(codeResult)) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The list may be null and is put into the bundle as it is, so the caller must handle
            // a null "PaircodeInfos" extra.
            ArrayList<PaircodeInfo> paircodeInfos = getPaircodeInfo(codeResult);
            bundle.putSerializable("PaircodeInfos", paircodeInfos);
            // Only the first entry is saved as a Device, with its type converted from the parsed
            // integer; the whole list still goes back to the caller.
            if(!SKTextUtil.isNull(paircodeInfos)){
                Device device = new Device(paircodeInfos.get(0).getDevName(), paircodeInfos.get(0).getDevIp(),
                        paircodeInfos.get(0).getDeviceMac(), FFKDeviceType.MMKBOX);
                device.setWifiName(paircodeInfos.get(0).getNetworkName());
                device.setWifiPwd(paircodeInfos.get(0).getNetworkPwd());
                device.setMac(paircodeInfos.get(0).getDeviceMac());
                device.setDevType(FFKDeviceType.getDeviceType(paircodeInfos.get(0).getDeviceType()));
                
                DeviceManager.newInstance().saveDeviceConnectInfo(getApplication(), device);
            }
          
            
            data.putExtras(bundle);
            // The result and its data are set before finish so that the caller's onActivityResult
            // receives them.
            setResult(RESULT_CODE_PAIRCODE, data);
            finish();
            return;
        } else {
            // Text that matches neither format after rewriting gets the rescan dialog.
            createDialog(getString(R.string.scan_continue));
        }

    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must press one of its two buttons; it
     * is created on mContext, which onCreate sets to this activity.
     */
    private void createDialog(String msg) {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.app_sure_delete_dialog);
        TextView titleView = (TextView) mDialog.findViewById(R.id.dialog_txt);
        titleView.setText(msg);
        View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
        View sureBtn = mDialog.findViewById(R.id.app_sure_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissing first clears mDialog through the listener, then onBackPressed leaves
                // the scanner.
                mDialog.dismiss();
                onBackPressed();

                return;
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                // A zero delay queues restart_preview at once through restartPreviewAfterDelay,
                // which also makes the viewfinder visible again.
                restartPreviewAfterDelay(0);

                return;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * Result code passed to setResult by both pairing branches of decodeLongUrl.
     */
    private static final int RESULT_CODE_PAIRCODE = 4;
}
