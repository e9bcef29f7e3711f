package com.belnelia.ffk.app;

import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.ffk.app.adapter.AppAdapter1;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.vod.SubCatalogPagingTest;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.framework.util.SKToast;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store tab as MainActivity starts it: the category tabs over each category's list of apps. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTabTest extends BackendTestBase {

    /** The store starts the SK engine: its server port is given back for the next test's. */
    @After
    public void shutTheSkEngine() throws Exception {
        Phone.freshSkEngine();
    }

    private static AppMainActivity openStore() {
        return Robolectric.buildActivity(AppMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class)).setup().get();
    }

    /** The list of the category the pager shows, once it has its first row. */
    private static ListView shownList(AppMainActivity store) {
        ViewPager pager = (ViewPager) store.findViewById(R.id.vp_program);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.listview_list);
        // the load-more footer shows before the apps do
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.listitem_app_main_tvname) != null);
        return list;
    }

    /** The list's apps, once the box has said which are on it: the buttons act from then on. */
    private static List<AppInfoDownload> appsTheBoxAnswered(ListView list) {
        List<AppInfoDownload> apps = ((AppAdapter1) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getApps();
        waitFor(() -> !apps.isEmpty() && apps.stream().allMatch(app -> app.loadInfo.getStatus() == 0));
        return apps;
    }

    /** My apps of the store, connected to the saved box, once it shows the box's apps. */
    private static GridView myApps() throws Exception {
        AppDetailJobTest.connectTheSavedBox();
        AppMainActivity store = openStore();
        store.findViewById(R.id.btn_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView mine = (GridView) store.findViewById(R.id.app_my_app_grid_view);
        waitFor(() -> mine.getChildCount() >= 4);
        return mine;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myAppsLastTileOpensTheSystemAppsAndATapStartsOneOnTheBox() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            GridView mine = myApps();
            View tile = mine.getChildAt(3);
            assertEquals(mine.getContext().getString(R.string.app_system_string), ((TextView) tile.findViewById(R.id.itemName)).getText().toString());
            // a finger drags the grid up to the tile
            SubCatalogPagingTest.scrollDown(mine);
            assertTrue(seen(tile));

            LocalPhotoViewingTest.tap(tile);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView system = (GridView) dialog.findViewById(R.id.app_system_app_grid_view);
            waitFor(() -> system.getChildCount() == 1);
            View settings = system.getChildAt(0);
            TextView label = (TextView) settings.findViewById(R.id.itemName);
            assertEquals("Settings", label.getText().toString());
            assertTrue(seen(settings));
            assertFalse(seen(settings.findViewById(R.id.item_new)));
            // the grid is as high as its tiles: the label shows whole
            GuestFavoritesAndHistoryTest.shownWhole(label);
            assertTrue(GuestFavoritesAndHistoryTest.readsWhereDrawn(label));
            // the system apps are drawn over the blurred picture of the screen
            Rect blurred = new Rect();
            Rect app = new Rect();
            dialog.findViewById(R.id.system_app_layout_backgroud).getGlobalVisibleRect(blurred);
            settings.getGlobalVisibleRect(app);
            assertTrue(blurred.contains(app));
            LocalPhotoViewingTest.tap(settings);
            waitFor(() -> "com.android.settings".equals(box.apps().getForeground()));
        } finally {
            box.stop();
        }
    }

    /** My apps shows each app's icon from the box and no Delete; a long press marks the apps, and a tile's tap and OK uninstall its app from the box. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPressMarksTheAppsAndATapUninstallsOneFromTheBox() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            GridView mine = myApps();
            View tile = mine.getChildAt(1);
            assertEquals("Live TV", ((TextView) tile.findViewById(R.id.itemName)).getText().toString());
            // the icon stands out from the screen beside it
            View icon = tile.findViewById(R.id.itemImage);
            Rect at = GuestFavoritesAndHistoryTest.shownWhole(icon);
            waitFor(() -> {
                Bitmap screen = GuestFavoritesAndHistoryTest.drawn(icon.getRootView());
                return GuestFavoritesAndHistoryTest.contrast(screen.getPixel(at.centerX(), at.centerY()), screen.getPixel(at.left + 1, at.centerY())) >= 3;
            });
            assertFalse(LiveTvJobTest.texts(mine).contains("Delete"));
            assertFalse(seen(tile.findViewById(R.id.itemDelete)));

            // frames come with the clock only, so that the marked tiles' endless shake lets the clock go on
            ShadowChoreographer.setPaused(true);
            // the long press as the grid takes it from a held finger: a touch held that long is lost
            // whenever the box's app list refreshes the grid under it
            mine.getChildAt(1).performLongClick();
            // the marked tiles are laid out by the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View delete = mine.getChildAt(1).findViewById(R.id.itemDelete);
            assertTrue("the delete mark, visibility " + delete.getVisibility(), seen(delete));

            // a tap is dropped when the box's app list refreshes the grid before the click runs: the finger taps again
            waitFor(() -> {
                LocalPhotoViewingTest.tap(mine.getChildAt(1));
                // the question's window is laid out by the next frame
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ShadowDialog.getLatestDialog() != null;
            });
            TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_sure_btn);
            TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_native_btn);
            assertTrue(GuestFavoritesAndHistoryTest.readsWhereDrawn(ok));
            // both answers whole, each on its one line
            assertEquals(1, ok.getLineCount() * cancel.getLineCount());
            LocalPhotoViewingTest.tap(ok);
            waitFor(() -> !box.apps().isInstalled("com.android.livetv"));
            // frames, which lay the grid out again, come only as the clock goes on
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return !"Live TV".equals(((TextView) mine.getChildAt(1).findViewById(R.id.itemName)).getText().toString());
            });
        } finally {
            box.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCategoryTabShowsItsAppsAndARowOpensTheAppsPage() {
        AppMainActivity store = openStore();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) store.findViewById(R.id.indicator_program_type)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 3);
        View video = tabs.getChildAt(1);
        assertEquals("Video", ((TextView) video).getText().toString());
        assertTrue(seen(video));

        video.performClick();
        ListView list = shownList(store);
        View row = list.getChildAt(0);
        assertEquals("Cinema Player", ((TextView) row.findViewById(R.id.listitem_app_main_tvname)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.listitem_app_download_speed)).getText().toString());
        assertTrue(seen(row));
        LocalPhotoViewingTest.tap(row.findViewById(R.id.listitem_app_main_tvname));
        Intent page = shadowOf(store).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("503", page.getStringExtra("appId"));
    }

    @Test
    public void backClosesTheStore() {
        AppMainActivity store = openStore();
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(store.isFinishing());
    }

    @Test
    public void aDownloadThatFailsOffersTheInstallAgain() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            AppDetailJobTest.connectTheSavedBox();
            AppMainActivity store = openStore();
            ListView list = shownList(store);
            appsTheBoxAnswered(list);
            SKToast.toast = null;
            // the store's server is gone when the box comes to fetch the APK
            server.stop();

            TextView button = (TextView) list.getChildAt(0).findViewById(R.id.listitem_app_download);
            button.performClick();
            waitFor(() -> store.getString(R.string.app_install_fail).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(store.getString(R.string.app_download_tv), button.getText().toString());
            assertTrue(button.isEnabled());
            button.performClick();
            waitFor(() -> box.log().find("sk", "install.action").size() == 2);
        } finally {
            box.stop();
        }
    }

    /** Whether My apps shows the app's tile with its icon from the box, whose colour's hue, saturation and value go to hsv. */
    private static boolean iconColour(GridView mine, String name, float[] hsv) {
        for (int i = 0; i < mine.getChildCount(); i++) {
            View tile = mine.getChildAt(i);
            // the last child, "No more apps", has no name
            TextView label = (TextView) tile.findViewById(R.id.itemName);
            if (label != null && name.equals(label.getText().toString())) {
                View icon = tile.findViewById(R.id.itemImage);
                Color.colorToHSV(GuestFavoritesAndHistoryTest.drawn(icon).getPixel(icon.getWidth() / 2, icon.getHeight() / 2), hsv);
                // not the grey placeholder
                return hsv[1] > 0.3f;
            }
        }
        return false;
    }

    /** The first app of each category installs on the box, and My apps tells the installed apps apart by their icons. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installsFromTheRowsReachTheStoreAndMyAppsStillChecksForUpdates() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            AppDetailJobTest.connectTheSavedBox();
            // no download yet, as at the app's start (earlier tests' downloads stay in the process)
            BaseApplication.appDownloads.clear();
            AppMainActivity store = openStore();
            ViewGroup tabs = (ViewGroup) ((ViewGroup) store.findViewById(R.id.indicator_program_type)).getChildAt(0);
            waitFor(() -> tabs.getChildCount() == 3);
            for (int tab = 0; tab < 3; tab++) {
                tabs.getChildAt(tab).performClick();
                ListView list = shownList(store);
                appsTheBoxAnswered(list);
                list.getChildAt(0).findViewById(R.id.listitem_app_download).performClick();
            }
            // each install is told to the store
            waitFor(() -> server.userOperas().size() == 3);

            store.findViewById(R.id.btn_app).performClick();
            store.getSupportFragmentManager().executePendingTransactions();
            TextView tip = (TextView) store.findViewById(R.id.app_my_app_update_tip_text);
            assertEquals("", tip.getText().toString());
            // set once the store has answered on the apps the box holds
            waitFor(() -> tip.getText().length() > 0);
            assertEquals(String.format(store.getString(R.string.app_update_tip_text), 0), tip.getText().toString());
            GridView mine = (GridView) store.findViewById(R.id.app_my_app_grid_view);
            String[] names = { "TV Live Remote", "Star Racer", "Weather Now" };
            float[][] hsv = new float[3][3];
            // the box's own app first, at the top
            waitFor(() -> iconColour(mine, names[0], hsv[0]));
            SubCatalogPagingTest.scrollDown(mine);
            waitFor(() -> iconColour(mine, names[1], hsv[1]) && iconColour(mine, names[2], hsv[2]));
            for (int i = 0; i < 3; i++) {
                float apart = Math.abs(hsv[i][0] - hsv[(i + 1) % 3][0]);
                assertTrue(names[i] + " and the next, hues " + hsv[i][0] + " and " + hsv[(i + 1) % 3][0], Math.min(apart, 360 - apart) >= 40);
            }
            // the app just installed shows its New mark, with its word
            ImageView fresh = null;
            for (int i = 0; i < mine.getChildCount(); i++) {
                TextView label = (TextView) mine.getChildAt(i).findViewById(R.id.itemName);
                if (label != null && "Star Racer".equals(label.getText().toString())) {
                    fresh = (ImageView) mine.getChildAt(i).findViewById(R.id.item_new);
                }
            }
            assertEquals(LiveTvJobTest.mark(fresh), LiveTvJobTest.worded(fresh.getDrawable()));
        } finally {
            box.stop();
        }
    }
}
