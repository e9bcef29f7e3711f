/*
 * Hosts an in-app web browser for a video portal whose start URL comes from shared preferences,
 * and pushes the video found on the current page to a TV over DLNA. The WebViewClient tracks the
 * current URL and title and shows or hides the header and bottom bar by page type. A registered
 * HTML5 video listener reports the page's video URL, index and duration into activity fields, and
 * those fields gate the push button. send() starts DLNA playback, and the result comes back
 * through onEventMainThread, which posts to mHandler to pause the page video and open the remote.
 * Page JavaScript reaches bookmark and search-history storage through the sk bridge, but only
 * while the current URL has the same scheme, host and port as the start URL.
 */
package com.belnelia.ffk.vod.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.google.gson.Gson;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.util.ReWebChomeClient;
import com.belnelia.ffk.discover.util.ReWebViewClient;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.HTML5VideoListener;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.belnelia.ffk.vod.panel.WebManager;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全网视频
 *
 */
public class NetworkVideoActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack, View.OnClickListener, ReWebChomeClient.ReceiveTitle {

    private final static String TAG = "NetworkVideoActivity";
    /**
     * Start URL of the portal, read from shared preferences under the ServiceType key with the
     * string resource as fallback; loadUrl() and isHomeOriginPage() both depend on it.
     */
    private String belneliaNetworkVideo;
    private RelativeLayout networkVideoBottomLayout;
    private ImageView networkVideoPushtotv, networkVideoLeftArrow, networkVideoRightArrow, networkVideoHome, networkVideoAddBookmark, networkVideoRefresh, networkVideoCover1;
    private WebView mWebView;
    /**
     * URL of the page being loaded, set in onPageStarted and onReceivedTitle; it stays null until
     * the first page starts, and isHomeOriginPage treats null as not home.
     */
    private String curUrl;
    private String curTitle;
    private Device currentDevice;
    /**
     * True once a push has succeeded; cleared on every page start, title change, DLNA interrupt or
     * stop. While true, new video reports are re-sent to the TV and the refresh button does
     * nothing.
     */
    private boolean isOpendOnTV = false;
    /**
     * Set false in onPageStarted and true in onPageFinished; adding a bookmark is ignored while it
     * is false.
     */
    private boolean isPageLoadFinished = false;
    private FrameLayout mHeadContainer;

    /**
     * Cached copies of the database rows, replaced as a whole by getBookMarkList and
     * getSearchHistoryList after each successful write so the bridge always reads fresh data.
     */
    private List<NetworkVideoBookMark> bookMarkLists = new ArrayList<NetworkVideoBookMark>();
    private List<NetworkVideoSearchHistory> keySearchHistoryLists = new ArrayList<NetworkVideoSearchHistory>();
    private List<NetworkVideoSearchHistory> urlSearchHistoryLists = new ArrayList<NetworkVideoSearchHistory>();


    private Gson gson = new Gson();

    /**
     * URL fragments matched with contains() to classify pages: startName plus homePageName counts
     * as the portal home, and startName plus a search page name counts as a search page.
     * urlSearchPageName is also a substring of keySearchPageName.
     */
    private final String startName = "quanwangshiping";
    private final String homePageName = "index.html";
    private final String keySearchPageName = "worldsearch.html";
    private final String urlSearchPageName = "search.html";


    /**
     * Message codes for mHandler; the video listener and DLNA events send these instead of
     * touching views directly.
     */
    private final int UPDATE_PUSH_BTN_MSG = 1;
    private final int UPDATE_ADD_BOOKMARK_BTN_MSG = 2;
    private final int GOTO_REMOUTERCONTROLER = 3;
    private final int PUSH_TOTV_SUCCESS = 4;

    /**
     * Last video reported by the HTML5 listener; playUrl is cleared on each page start, so an
     * empty value means no video has been found on this page yet.
     */
    private String playUrl;
    private int playDuration;
    private int playVideoIndex;
    /**
     * Created as a field of the activity, so it is bound to the main looper and every case below
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PUSH_BTN_MSG:
                    updatePushToTVBtn();
                    break;
                case UPDATE_ADD_BOOKMARK_BTN_MSG:
                    updateBookMarkBtn();
                    break;

                case GOTO_REMOUTERCONTROLER:
                    CommonUtils.startTvRemoteActivity(mActivity, null, false);

                    break;

                case PUSH_TOTV_SUCCESS:

                    // Marks the push as active, then calls WebManager.pauseVideo and
                    // WebManager.touping for the video index the listener reported. Because the
                    // flag is set first, later video reports in updatePushToTVBtn are re-sent to
                    // the TV.
                    isOpendOnTV = true;
                    WebManager.pauseVideo(mWebView, playVideoIndex);

                    if (isOpendOnTV) {
                        WebManager.touping(mWebView, playVideoIndex);
                    }
                    SKToast.makeTextShort(mActivity, R.string.channel_playing);

                    break;
                default:
                    break;
            }
        }
    };

    private Intent mSourceIntent;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and mActivity assigned before super.onCreate; the WebView is
        // configured fully before loadUrl starts the first request.
        setContentView(R.layout.activity_network_video);
        belneliaNetworkVideo = SKSharePerfance.getInstance().getString(ServiceType.belnelia_network_video.getValue(), getString(R.string.belnelia_network_video));
        mActivity = this;
        super.onCreate(savedInstanceState);
        initWebView();
        loadUrl();
        // send() re-reads the device before each push, so this value only reflects the state at
        // creation.
        currentDevice = DLNAManager.getInstance().getCurrentDevice();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        CookieManager.setAcceptFileSchemeCookies(true);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setInitialScale(5);
        // Exposes the sk bridge to page JavaScript under the name sk; its data methods check the
        // page origin themselves.
        mWebView.addJavascriptInterface(new sk(), "sk");
        ReWebChomeClient webChomeClient = new ReWebChomeClient(this);
        webChomeClient.setReceiveTitle(this);
        mWebView.setWebChromeClient(webChomeClient);


        // Client that classifies each page, resets per-page state and maps android_asset URLs to
        // bundled files.
        mWebView.setWebViewClient(new ReWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Every new page starts with no video, no bookmark state and no active push; the
                // push button is then refreshed through the handler to match.
                isPageLoadFinished = false;
                Log.e("", "1111onPageStarted url===" + url);
                playUrl = "";
                curUrl = url;
                isAddedToBookMark = false;
                isOpendOnTV = false;
                Log.e("", "curUrl === " + curUrl + "\n curTitle==" + curTitle);

                // Three layouts. A search page under startName hides the header and the bottom
                // bar. The home page shows the back button and header but hides the bottom bar.
                // Any other page hides back and shows the header plus the bottom bar with push,
                // navigation and bookmark controls.
                if (url.contains(startName) && (url.contains(keySearchPageName) || url.contains(urlSearchPageName) || url.contains(homePageName))) {
                    if (!(url.contains(startName) && (url.contains(keySearchPageName) || url.contains(urlSearchPageName)))) {
                        mFlBack.setVisibility(View.VISIBLE);
                        mHeadContainer.setVisibility(View.VISIBLE);
                    } else {
                        mHeadContainer.setVisibility(View.GONE);
                    }
                    networkVideoBottomLayout.setVisibility(View.GONE);
                } else {
                    mFlBack.setVisibility(View.GONE);
                    mHeadContainer.setVisibility(View.VISIBLE);
                    networkVideoBottomLayout.setVisibility(View.VISIBLE);
                }


                mHandler.sendEmptyMessage(UPDATE_PUSH_BTN_MSG);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("", "1111onPageFinished url===" + url);
                // The title and the finished flag are set before WebManager.getVideo runs for the
                // loaded URL.
                curTitle = view.getTitle();
                mTvTitle.setText(curTitle);
                isPageLoadFinished = true;

                WebManager.getVideo(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("", " shouldOverrideUrlLoading === url===" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any request whose URL contains android_asset is answered from the app's assets,
                // using the text after the token as the asset name; a URL ending in
                // android_asset/js/a.js opens js/a.js. If the asset cannot be opened, the
                // superclass response is returned unchanged.
                final String INJECTION_TOKEN = "android_asset/";
                Log.e("", "shouldInterceptRequest === " + url);
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                if (url != null && url.contains("android_asset")) {
                    String assetPath = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length(), url.length());
                    Log.e("", "localrealpath === " + assetPath);
                    try {

                        // Served as JavaScript in every case, whatever the file's real type.
                        response = new WebResourceResponse("application/x-javascript", "UTF8",
                                getAssets().open(assetPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("", "Failed to load asset file === " + assetPath);
                    }
                }
                return response;
            }
        });

        // JavaScript, DOM storage and the wide viewport are enabled for the portal pages and the
        // injected scripts. The app cache lives in the app's cache directory, capped at 8 * 1024 *
        // 1024 bytes = 8 MiB.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        // Registers the listener whose onResponse fills playUrl, playVideoIndex and playDuration.
        WebManager.registerHTML5Listener(mWebView, mHtml5VideoListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return while a push was active but no STB device or DLNA device is present, the push
        // state is dropped, the page reloaded, and DLNA stopped and torn down. This is the same
        // cleanup as the DLNA stop event.
        if (isOpendOnTV && (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice()) || STBManager.getInstance().getCurrentDevice().getSkDlnaDevice() == null)) {
            isOpendOnTV = false;
            mWebView.reload();
            DLNAManager.getInstance().stopDLNA();
            DLNAManager.getInstance().destoryDLNA();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    private void loadUrl() {
        mWebView.loadUrl(belneliaNetworkVideo);
    }

    /**
     * 更新"投屏"按钮
     **/
    private void updatePushToTVBtn() {
        // No video yet: the button shows the default icon and stays clickable, so a tap reaches
        // send(), which asks the page for a video again.
        if (SKTextUtil.isNull(playUrl)) {
            networkVideoPushtotv.setImageResource(R.mipmap.network_video_pushtotv);
            networkVideoPushtotv.setClickable(true);
        } else {
            // 31 seconds is the minimum push duration, as in send(); a 30-second clip leaves the
            // button unchanged, while a 31-second one enables it.
            if (playDuration >= 31) {
                //首次提示
                boolean isFirstUse = SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE_NETWORKVIDEO", true);
                // The cover hint shows only for the first qualifying video ever, because the
                // preference flag is written false right after.
                if (isFirstUse) {
                    networkVideoCover1.setVisibility(View.VISIBLE);
                    SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE_NETWORKVIDEO", false);
                } else {
                    networkVideoCover1.setVisibility(View.GONE);
                }
                // A new video that arrives while a push is active is sent straight to the TV.
                if (isOpendOnTV) {
                    send();
                }

                networkVideoPushtotv.setImageResource(R.drawable.network_video_pushtotv_selector);
                networkVideoPushtotv.setClickable(true);
            }

        }

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
    }


    //webview 页面标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        SKLog.d(TAG, "页面title:" + title);
        curTitle = title;
        isOpendOnTV = false;
        // When the WebView's URL differs from curUrl, curUrl is updated and the page reloaded,
        // which runs onPageStarted again and resets the per-page state.
        if (view != null && !view.getUrl().equals(curUrl)) {

            curUrl = view.getUrl();
            mWebView.reload();
        }

        Log.e("", "curUrl === " + curUrl + "\n curTitle==" + curTitle);
        mTvTitle.setText(curTitle);
        // Asks for the page's video again, using the possibly updated URL.
        WebManager.getVideo(view, curUrl);
    }

    @Override
    protected void initView() throws Exception {

        networkVideoBottomLayout = (RelativeLayout) findViewById(R.id.network_video_bottom_layout);
        networkVideoPushtotv = (ImageView) findViewById(R.id.network_video_pushtotv);
        networkVideoLeftArrow = (ImageView) findViewById(R.id.network_video_left_arrow);
        networkVideoRightArrow = (ImageView) findViewById(R.id.network_video_right_arrow);
        networkVideoHome = (ImageView) findViewById(R.id.network_video_home);
        networkVideoAddBookmark = (ImageView) findViewById(R.id.network_video_add_bookmark);
        networkVideoRefresh = (ImageView) findViewById(R.id.network_video_refresh);
        networkVideoCover1 = (ImageView) findViewById(R.id.network_video_cover1);

        networkVideoPushtotv.setClickable(true);
        networkVideoPushtotv.setOnClickListener(this);
        networkVideoLeftArrow.setOnClickListener(this);
        networkVideoRightArrow.setOnClickListener(this);
        networkVideoHome.setOnClickListener(this);
        networkVideoAddBookmark.setOnClickListener(this);
        networkVideoRefresh.setOnClickListener(this);
        networkVideoCover1.setOnClickListener(this);

        //bookmark
        getBookMarkList();

        //search history
        getSearchHistoryList();

    }

    @Override
    protected void initTitleBar() throws Exception {
        // The title bar view from mTitleBarHolder goes into this container, which onPageStarted
        // shows or hides.
        mHeadContainer = (FrameLayout) findViewById(R.id.title_bar_container); //将customHead自定义布局添加到title_bar的容器container中
        mHeadContainer.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText("");
        mFlRight.setImageResource(R.mipmap.program_share);
        mFlRight.setVisibility(View.GONE); //分享
        mFlBack.setVisibility(View.VISIBLE);
        mFlBack.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
    }


    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        // Back key with history: on the portal home it closes the activity instead of going back
        // further, and elsewhere it steps back one entry. Without history the key falls through to
        // the default handling.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (curUrl.contains(startName) && curUrl.contains(homePageName)) {
                finish();
            } else {
                mWebView.goBackOrForward(-1);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    @Override
    protected void onDestroy() {

        // Clears the WebView cache, including disk files, when the activity is destroyed.
        mWebView.clearCache(true);
        super.onDestroy();
    }

    /**
     * 视频书签列表
     **/
    private void getBookMarkList() {
        // Ordered by _id; the returned list replaces the cached field.
        bookMarkLists = BaseApplication.networkVideoBookMarkDBHelper.findAllNetworkVideoBookMarkList("_id", true);
    }

    private boolean isAddedToBookMark;

    /**
     * Sets the icon and clickability from isAddedToBookMark, which onPageStarted resets to false.
     */
    public void updateBookMarkBtn() {
        if (isAddedToBookMark) {
            networkVideoAddBookmark.setImageResource(R.mipmap.network_video_add_bookmark);
            networkVideoAddBookmark.setClickable(false);
        } else {
            networkVideoAddBookmark.setImageResource(R.mipmap.network_video_add_bookmark_selected);
            networkVideoAddBookmark.setClickable(true);
        }
    }

    /**
     * Matches by URL only, with title and colour left empty; the cache is reloaded only if the
     * delete succeeds.
     */
    private boolean deleteBookMark(String url) {
        NetworkVideoBookMark bookMark = new NetworkVideoBookMark("", url, "");
        boolean isDelete = BaseApplication.networkVideoBookMarkDBHelper.deleteNetworkVideoBookMark(bookMark);
        if (isDelete) {
            getBookMarkList();
        }
        return isDelete;
    }

    /**
     * 搜索列表
     **/
    private void getSearchHistoryList() {
        // Type 2 rows fill keySearchHistoryLists and type 1 rows fill urlSearchHistoryLists, both
        // ordered by time; history_read uses the same type codes.
        keySearchHistoryLists = BaseApplication.networkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType("2", "time", true);
        urlSearchHistoryLists = BaseApplication.networkVideoSearchHistoryDBHelper.findNetworkVideoSearchHistoryListByType("1", "time", true);
    }

    /**
     * Saves or updates through the helper and refreshes both caches only on success; the bridge
     * passes the page's key and type through unchanged.
     */
    private boolean savaSearchHistory(String key, String type) {

        NetworkVideoSearchHistory searchHistory = new NetworkVideoSearchHistory(key, type);
        boolean isAdd = BaseApplication.networkVideoSearchHistoryDBHelper.saveOrUpdateNetworkVideoSearchHistory(searchHistory);
        if (isAdd) {
            getSearchHistoryList();
        }
        return isAdd;

    }

    private boolean deleteSearchHistory(String key, String type) {
        NetworkVideoSearchHistory searchHistory = new NetworkVideoSearchHistory(key, type);
        boolean isDelete = BaseApplication.networkVideoSearchHistoryDBHelper.deleteNetworkVideoSearchHistory(searchHistory);
        if (isDelete) {
            getSearchHistoryList();
        }
        return isDelete;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.network_video_pushtotv://push
                send();
                break;

            case R.id.network_video_left_arrow://back

                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;

            case R.id.network_video_right_arrow://forward
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;

            case R.id.network_video_home:
                goBackToHome();


                break;

            case R.id.network_video_add_bookmark:


                //add bookmark
                if (isPageLoadFinished) {
                    // Fails only when both URL and title are empty; clicks before onPageFinished
                    // are ignored without a message.
                    if (SKTextUtil.isNull(curUrl) && SKTextUtil.isNull(curTitle)) {
                        SKToast.makeTextShort(this, R.string.vod_network_video_add_bookmark_failed);
                    } else {

                        // Each bookmark gets a random colour code, and the cache is refreshed
                        // after a successful save.
                        NetworkVideoBookMark networkVideoBookMark = new NetworkVideoBookMark(curTitle, curUrl, CommonUtils.getRandColorCode());
                        boolean isAdded = BaseApplication.networkVideoBookMarkDBHelper.saveOrUpdateNetworkVideoBookMark(networkVideoBookMark);
                        if (isAdded) {
                            SKToast.makeTextShort(this, R.string.vod_network_video_add_bookmark_success);
                            getBookMarkList();
                        }
                    }

                }

                break;
            case R.id.network_video_refresh://refresh
                // Refresh is ignored while a push is active.
                if (!isOpendOnTV) {
                    mWebView.reload();
                }
                break;
            case R.id.network_video_cover1:
                networkVideoCover1.setVisibility(View.GONE);

                break;

            // Title bar back: closes on the portal home or when there is no history, otherwise
            // goes back one page.
            case R.id.holder_com_fl_back:

                if(curUrl.contains(startName) && curUrl.contains(homePageName)){
                    finish();
                }else{
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }else{
                        finish();
                    }
                }
                break;

            default:
                break;
        }

    }

    private void send() {

        // No video known: asks the page again, tells the user, and pushes nothing.
        if (SKTextUtil.isNull(playUrl)) {
            WebManager.getVideo(mWebView, curUrl);
            SKToast.makeTextShort(mActivity, R.string.vod_network_video_no_playurl);

        } else {

            if (playDuration < 31) {
                SKToast.makeTextShort(mActivity, R.string.vod_network_video_cannot_push);
            } else {

                // The device is re-read from DLNAManager each time. With none connected, the user
                // is sent to ConnectDeviceActivity and must tap push again afterwards.
                currentDevice = DLNAManager.getInstance().getCurrentDevice();
                if (SKTextUtil.isNull(currentDevice)) {
                    Intent intent = new Intent(this, ConnectDeviceActivity.class);
                    startActivity(intent);
                } else {

                    // Playback starts with the current title, the video URL and its duration.
                    // Whether it worked arrives later as event action 5001 in onEventMainThread.
                    DLNAManager.getInstance().setDlnaType(3);


                    DLNAManager.getInstance().dlna_video_play(
                            this,
                            curTitle,
                            playUrl,
                            playDuration,
                            DLNAManager.getInstance().actionFinishedlistener);
                    SKToast.makeTextShort(mActivity, R.string.mmk_has_opend_ontv_str);


                }
            }

        }
    }


    /**
     * Bridge called from page JavaScript through the name sk, and WebView runs these methods on a
     * background thread. The data methods answer only when isHomeOriginPage() holds; otherwise
     * reads return an empty JSON array and writes return false.
     */
    class sk {

        @JavascriptInterface
        public String bookMark_read() {

            if (!isHomeOriginPage()) {
                return "[]";
            }
            // Each bookmark is serialised with Gson and re-parsed into a JSONObject placed at its
            // own index. If one fails to parse, its slot is padded with null once a later entry is
            // put.
            if (!SKTextUtil.isNull(bookMarkLists)) {
                JSONArray accountArray = new JSONArray();
                for (int i = 0; i < bookMarkLists.size(); i++) {

                    String accountStr = gson.toJson(bookMarkLists.get(i));

                    JSONObject accountObject = null;
                    try {
                        accountObject = new JSONObject(accountStr);
                        accountArray.put(i, accountObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.i("", accountArray.toString());
                return accountArray.toString();
            } else {
                return "[]";
            }
        }


        @JavascriptInterface
        public boolean bookMark_del(String url) {
            boolean isDel = false;
            if (!isHomeOriginPage()) {
                return isDel;
            }
            // Deletes only when bookmarks are cached and a URL is given; the result reports
            // whether a row was removed.
            if (!SKTextUtil.isNull(bookMarkLists) && !SKTextUtil.isNull(url)) {
                isDel = deleteBookMark(url);
            }

            return isDel;
        }

        @JavascriptInterface
        public String history_read(String type) {
            // Type 2 returns keyword history and type 1 returns URL history; any other type, an
            // empty list or a foreign origin gives "[]".
            if (!SKTextUtil.isNull(type) && isHomeOriginPage()) {
                if ("2".equals(type)) {
                    if (!SKTextUtil.isNull(keySearchHistoryLists)) {
                        JSONArray accountArray = new JSONArray();
                        for (int i = 0; i < keySearchHistoryLists.size(); i++) {

                            String accountStr = gson.toJson(keySearchHistoryLists.get(i));

                            JSONObject accountObject = null;
                            try {
                                accountObject = new JSONObject(accountStr);
                                accountArray.put(i, accountObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.i("", accountArray.toString());
                        return accountArray.toString();
                    }
                } else if ("1".equals(type)) {
                    if (!SKTextUtil.isNull(urlSearchHistoryLists)) {
                        JSONArray accountArray = new JSONArray();
                        for (int i = 0; i < urlSearchHistoryLists.size(); i++) {

                            String accountStr = gson.toJson(urlSearchHistoryLists.get(i));

                            JSONObject accountObject = null;
                            try {
                                accountObject = new JSONObject(accountStr);
                                accountArray.put(i, accountObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        Log.i("", accountArray.toString());
                        return accountArray.toString();
                    }

                }

            }
            return "[]";
        }


        @JavascriptInterface
        public boolean history_del(String url, String type) {
            boolean isDel = false;
            // Needs the home origin and a non-empty type; the url is passed on even if empty.
            if (!SKTextUtil.isNull(type) && isHomeOriginPage()) {
                isDel = deleteSearchHistory(url, type);
            }
            return isDel;
        }

        @JavascriptInterface
        public boolean history_add(String url, String type) {
            boolean isAdd = false;
            // Needs a non-empty url and the home origin; the type is not checked here.
            if (!SKTextUtil.isNull(url) && isHomeOriginPage()) {
                isAdd = savaSearchHistory(url, type);
            }
            return isAdd;
        }

        @JavascriptInterface
        public void changeDevice() {
            // Device switching and the remote control are open to any page, without the origin
            // check.
            Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
            mActivity.startActivity(intent);
        }

        @JavascriptInterface
        public void openRemoterControler() {
            CommonUtils.startTvRemoteActivity(mActivity, null, true);
        }

        @JavascriptInterface
        public void log(String str) {
            SKLog.e("quanwangshiping", "js error ===" + str);
        }

    }

    ;


    /**
     * Filled by the page's video detection with URL, index and duration; webRoot and cookie are
     * ignored. It only stores fields and posts UPDATE_PUSH_BTN_MSG, leaving view changes to the
     * main thread.
     */
    private HTML5VideoListener mHtml5VideoListener = new HTML5VideoListener() {

        @JavascriptInterface
        @Override
        public void onResponse(String videoUrl, int videoIndex, int duration, String webRoot, String cookie) {
            playUrl = videoUrl;

            SKLog.e("", "playUrl ==== " + playUrl);
            SKLog.e("", "playDuration ==== " + duration);
            playVideoIndex = videoIndex;
            playDuration = duration;

            mHandler.sendEmptyMessage(UPDATE_PUSH_BTN_MSG);
        }
    };

    /**
     * Compares scheme and host ignoring case, and the port exactly, against the start URL; path
     * and query are ignored. Uri.getPort returns -1 when no port is written, so an explicit :443
     * does not match an implied one.
     */
    private boolean isHomeOriginPage() {
        String url = curUrl;
        if (SKTextUtil.isNull(url) || SKTextUtil.isNull(belneliaNetworkVideo)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(belneliaNetworkVideo);
        return sameIgnoreCase(page.getScheme(), home.getScheme())
                && sameIgnoreCase(page.getHost(), home.getHost())
                && page.getPort() == home.getPort();
    }

    /**
     * Null-aware, case-insensitive compare: two nulls match, and one null does not.
     */
    private static boolean sameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Scans history from newest to oldest and keeps overwriting, so the result is the oldest entry
     * whose URL contains startName and homePageName; null when there is none.
     */
    private Integer getBackIndex() {
        Integer backi = null;
        WebBackForwardList list = mWebView.copyBackForwardList();
        for (int i = list.getSize() - 1; i >= 0; i--) {
            String url = list.getItemAtIndex(i).getUrl();
            if (url.contains(startName)&&url.contains(homePageName)){
                backi= Integer.valueOf(i);
            }
        }
        return backi;
    }

    /**
     * Jumps in history to that home entry. With entries 0 to 4, home at 0 and 3 and the current
     * page at 4, backi is 0 and the step is 0 - 4 = -4. If no home is in history, the start URL is
     * loaded fresh.
     */
    private void goBackToHome() {
        final Integer backi = getBackIndex();
        if (backi == null) {
            loadUrl();
            return;
        }
        WebBackForwardList list = mWebView.copyBackForwardList();
        Log.d("web", "going " + String.valueOf(backi.intValue() - list.getCurrentIndex()));
        mWebView.goBackOrForward(backi.intValue() - list.getCurrentIndex());
    }


    @Override
    public void onEventMainThread(EventAction eventAction) {
        if(eventAction!=null){
            super.onEventMainThread(eventAction);

            // Only action 5001 is handled here, after the base class has seen the event; the DLNA
            // status string picks the outcome.
            if(eventAction.getAction()==5001){
                if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_SUCCESS")){

                    // On success the page video is paused and marked as pushed at once, and the
                    // remote control opens 1200 ms later.
                    mHandler.sendEmptyMessage(PUSH_TOTV_SUCCESS);
                    mHandler.sendEmptyMessageDelayed(GOTO_REMOUTERCONTROLER, 1200);

                }else if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_FAILURE")){
                    SKToast.makeTextShort(mActivity, R.string.push_failure);
                }else if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_INTERRUPT")){
                    // An interrupt only clears the push flag. A stop while pushed also reloads the
                    // page and shuts DLNA down, as onResume does when the device is gone.
                    isOpendOnTV = false;
                }else if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP") && isOpendOnTV){

                    isOpendOnTV = false;
                    mWebView.reload();
                    DLNAManager.getInstance().stopDLNA();
                    DLNAManager.getInstance().destoryDLNA();
                }
            }
        }
    }
}
