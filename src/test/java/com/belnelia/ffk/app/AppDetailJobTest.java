package com.belnelia.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.discover.activity.TvRemoteBrowserActivity;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.adapter.CollectAdapter;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** An app's page in the store (the default WK version), opened as the store's lists open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDetailJobTest extends BackendTestBase {

    private static ActivityController<AppDetailActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("appId", "501").putExtra("packageName", "com.example.starracer");
        final ActivityController<AppDetailActivity> page = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        waitFor(() -> "Star Racer".equals(((TextView) page.get().findViewById(R.id.app_detail_name)).getText().toString()));
        return page;
    }

    private static BookMarkAndFavorite localFavourite() {
        BookMarkAndFavorite key = new BookMarkAndFavorite();
        key.setObjId("501");
        key.setHistoryType("5");
        return BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(key);
    }

    @Test
    public void aGuestsFavouriteIsKeptOnThePhoneUntilTheNextTap() {
        AppDetailActivity app = open().get();

        app.findViewById(R.id.app_detail_store_txt).performClick();
        assertNotNull(localFavourite());
        app.findViewById(R.id.app_detail_store_img).performClick();
        assertNull(localFavourite());
    }

    @Test
    public void thePagerShowsTheAppsScreenshots() {
        final ViewPager shots = (ViewPager) open().get().findViewById(R.id.app_detail_viewpager);
        waitFor(() -> shots.getAdapter().getCount() > 0);
        assertEquals(3, shots.getAdapter().getCount());
    }

    /** Block Puzzle, put on the box from its page on a 360x640 phone, then opened on the TV: its own remote page shows on the phone. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openOnTvShowsTheAppsOwnRemotePage() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            connectTheSavedBox();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                    .putExtra("appId", "502").putExtra("packageName", "com.example.blocks");
            AppDetailActivity app = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
            waitFor(() -> downloadStatus(app) == 0 || downloadStatus(app) == 100);
            // the page as the user sees it: its poster in place
            waitFor(() -> ((ImageView) app.findViewById(R.id.app_poster_bg)).getDrawable() != null);
            tapWhereSeen(app.findViewById(R.id.app_detail_open_app_ontv));
            waitFor(() -> downloadStatus(app) == 6);

            app.findViewById(R.id.app_detail_open_app_ontv).performClick();
            Intent remote = shadowOf(app).getNextStartedActivity();
            assertEquals(TvRemoteBrowserActivity.class.getName(), remote.getComponent().getClassName());
            TvRemoteBrowserActivity page = Robolectric.buildActivity(TvRemoteBrowserActivity.class, remote).setup().get();
            WebView web = (WebView) page.findViewById(R.id.webView);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(server.baseUrl() + "pages/remote_blocks.html", url);
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    /** A signed-in user's favourite, made on the app's page, opens on the box from Favourites by the app's package. */
    @Test
    public void anAppFavouriteOpensOnTheBoxFromFavourites() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            SKManager.loginParameter(null, "9000001", "demo123", "", "");
            waitFor(() -> Session.getInstance().isLogined());
            AppDetailActivity app = openWithTheBox();
            // the page offers the favourite once the user centre has said the app isn't one yet
            TextView favourite = (TextView) app.findViewById(R.id.app_detail_store_txt);
            waitFor(() -> favourite.length() > 0);
            tapWhereSeen(favourite);
            UserFavoriteWhetherParameters kept = new UserFavoriteWhetherParameters();
            kept.setTicket(Session.getInstance().getUserInfo().getTicket());
            kept.setObjId("501");
            waitFor(() -> ((FavoriteJson) call(l -> SKUserCenterAgent.getInstance().userFrvoriteGet(null, kept, HttpMethod.GET, l)).bean).getResult() != null);
            SelfCollectActivity favourites = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
            // the strip's scroll to its first tab ends, as the screen draws on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            tapWhereSeen(((ViewGroup) ((ViewGroup) favourites.findViewById(R.id.collect_content_tabs)).getChildAt(0)).getChildAt(2));
            // the pages slide to Apps as the screen draws on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            GuestFavoritesAndHistoryTest.drawn(favourites.getWindow().getDecorView());
            ViewPager pages = (ViewPager) favourites.findViewById(R.id.collect_content_viewpager);
            ListView apps = (ListView) ((CollectAdapter) pages.getAdapter()).getInstance(2).getView().findViewById(R.id.collect_app_listview);
            waitFor(() -> apps.getChildCount() > 0);
            tapWhereSeen(apps.getChildAt(0).findViewById(R.id.collect_app_iv_cast));
            assertNotNull(box.log().await("sk", "startapp.action", 5000, "packageName", "com.example.starracer"));
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    @Test
    public void anAppWithOneTagShowsItAndTheHeadingOfItsDescription() {
        AppDetailActivity app = open().get();
        assertEquals("racing", ((TextView) app.findViewById(R.id.app_detail_tag1)).getText().toString());
        assertEquals("", ((TextView) app.findViewById(R.id.app_detail_tag2)).getText().toString());
        assertEquals("About this app", ((TextView) app.findViewById(R.id.app_detail_tip)).getText().toString());
    }

    /** A user's tap: the page scrolled to the view, which is drawn inside the window. */
    public static void tapWhereSeen(View view) {
        scrolledIntoWindow(view);
        assertTrue(GuestFavoritesAndHistoryTest.seen(view));
        LocalPhotoViewingTest.tap(view);
    }

    /** The page scrolled to the view, which then lies whole inside the window; where it lies in it. */
    public static int[] scrolledIntoWindow(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        assertTrue(new Rect(0, 0, root.getWidth(), root.getHeight())
                .contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        return at;
    }

    /** Connects the saved box as the start does. */
    public static void connectTheSavedBox() throws Exception {
        Phone.freshSkEngine();
        Device saved = new Device("Box", BoxStandIn.HOST, "", FFKDeviceType.SKBOX);
        saved.setSkDeviceType("adb devtype");
        saved.setPort("10079");
        saved.saveHistoryDevice();
        STBManager.getInstance().connectDevice(new Device().getSaveHistoryDevice());
        waitFor(() -> STBManager.getInstance().getCurrentDevice() != null);
        // the box's channel comes last, and the screens reload for it (8004) before the test goes on
        waitFor(() -> !SKSharePerfance.getInstance().getString("channelId", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects the saved box, then opens the page and waits for the box's answer on the app. */
    private static AppDetailActivity openWithTheBox() throws Exception {
        connectTheSavedBox();
        AppDetailActivity app = open().get();
        // the button acts once the box has said whether the app is on it (0; 100 after a failed try)
        waitFor(() -> downloadStatus(app) == 0 || downloadStatus(app) == 100);
        return app;
    }

    @Test
    public void installPutsTheAppOnTheConnectedBox() throws Exception {
        final BoxStandIn box = new BoxStandIn().start();
        try {
            openWithTheBox().findViewById(R.id.app_detail_open_app_ontv).performClick();
            waitFor(() -> box.apps().isInstalled("com.example.starracer"));
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    @Test
    public void anInstallTheBoxRefusesReportsTheFailureAndOffersTheInstallAgain() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            AppDetailActivity app = openWithTheBox();
            SKToast.toast = null;
            // the store's server is gone when the box comes to fetch the APK
            server.stop();

            app.findViewById(R.id.app_detail_open_app_ontv).performClick();
            waitFor(() -> app.getString(R.string.app_install_fail).equals(ShadowToast.getTextOfLatestToast()));
            TextView button = (TextView) app.findViewById(R.id.app_detail_open_app_ontv);
            assertEquals(app.getString(R.string.app_download_tv), button.getText().toString());
            assertTrue(button.isEnabled());
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    @Test
    public void aStayOnThePageIsReportedFromItsStartToItsExit() throws Exception {
        ManagerUtil.setTerminalAddr("collectionStrategy", "interval=1&appDuration=2");
        SKManager.loginParameter(null, "9000001", "demo123", "", "");
        waitFor(() -> Session.getInstance().isLogined());
        ActivityController<AppDetailActivity> page = open();
        // opened two minutes ago: the page times the stay by the wall clock
        Field opened = AppDetailActivity.class.getDeclaredField("onCreateTime");
        opened.setAccessible(true);
        opened.set(page.get(), System.currentTimeMillis() - Duration.ofMinutes(2).toMillis());
        page.pause().stop();

        DataReportManager.getmInstance().postData2System();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> appReport() != null);
        JsonArray events = appReport().getAsJsonArray("event");
        long start = SKDateUtil.dealTimeToMillis(events.get(0).getAsJsonObject().get("time").getAsString());
        long exit = SKDateUtil.dealTimeToMillis(events.get(1).getAsJsonObject().get("time").getAsString());
        assertEquals(Duration.ofMinutes(2).toMillis(), exit - start);
    }

    private static int downloadStatus(AppDetailActivity app) {
        try {
            Field info = AppDetailActivity.class.getDeclaredField("downloadInfo");
            info.setAccessible(true);
            return ((DownloadInfo) info.get(app)).getStatus();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject appReport() {
        for (JsonObject report : server.reports()) {
            if ("app".equals(report.getAsJsonObject("header").get("appkey").getAsString())) {
                return report;
            }
        }
        return null;
    }
}
