package com.belnelia.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.ChannelFragment;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.stub.backend.BackendServer;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The live tab lists the channels that the backend serves; a channel opens its details with the day's guide. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        URL config = new URL(backend.baseUrl() + "config/getPram?PramName=serverConfig");
        try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
                JsonObject pram = e.getAsJsonObject();
                ManagerUtil.setServerAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
            }
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aChannelFromTheListOpensItsDetails() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView channels = (ListView) live.findViewById(R.id.load_more_small_image_list_view);
        waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 1);
        assertTrue(channels.getAdapter().getCount() > 1);

        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        Intent details = shadowOf(live).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(TVDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("com.belnelia.ffk.live.resourceCode"));
        assertEquals("News One", details.getStringExtra("com.belnelia.ffk.live.name"));
        TVDetailsActivity tv = Robolectric.buildActivity(TVDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager days = (ViewPager) tv.findViewById(R.id.vp_live_details_schedule);
        assertTrue(texts(tv.getWindow().getDecorView()).contains("News One"));
        // a week back, today, three days ahead; today's page first
        assertEquals(11, days.getAdapter().getCount());
        assertEquals(7, days.getCurrentItem());
    }

    @Test
    public void eachChannelCategoryShowsItsOwnChannels() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        final ListView channels = (ListView) live.findViewById(R.id.load_more_small_image_list_view);
        ListView types = (ListView) live.findViewById(R.id.lv_channel_types);
        waitUntil(() -> rows(channels).contains("News One"));
        for (final String[] pick : new String[][] {{"1", "Sunrise Satellite"}, {"2", "City Channel"}}) {
            // the user scrolls the category to the top of its list and taps it
            int row = Integer.parseInt(pick[0]);
            types.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
            types.getChildAt(row - types.getFirstVisiblePosition()).findViewById(R.id.rdoBtn_channel_type_name).performClick();
            waitUntil(() -> rows(channels).contains(pick[1]));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rows(channels).toString(), rows(channels).contains(pick[1]) && !rows(channels).contains("News One"));
        }
    }

    @Test
    public void aLongPressDeletesARecentlyWatchedChannel() throws Exception {
        // the versions whose live screen lists recently watched channels, as the settings screen sets them
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.FFK);
        BookMark watched = new BookMark();
        watched.setObjId("201");
        watched.setName("Sunrise Satellite");
        SKManager.addBookmark(new BookMarkAndFavorite(watched, "0", "channel"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        live.findViewById(R.id.btn_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView recent = null;
        for (android.support.v4.app.Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelFragment) {
                recent = (ListView) f.getView().findViewById(R.id.load_more_small_image_list_view);
            }
        }
        assertTrue(rows(recent).contains("Sunrise Satellite"));

        recent.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows(recent).contains("Sunrise Satellite"));
        assertTrue(BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(1, 20, "time", true,
                new BookMarkAndFavorite(new BookMark(), "0", "channel")).isEmpty());
    }

    @Test
    public void playOnAChannelPlaysTheAddressTheBackendGives() throws Exception {
        // a version that plays on the phone and waits for the user's tap
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.WKL);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent open = new Intent().putExtra("com.belnelia.ffk.live.resourceCode", "101")
                .putExtra("com.belnelia.ffk.live.name", "News One");
        TVDetailsActivity tv = Robolectric.buildActivity(TVDetailsActivity.class, open).setup().get();
        final LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> player.getCurProgramInfo() != null);

        tv.findViewById(R.id.start_play).performClick();
        waitUntil(() -> player.mediaControler.isPlaying());
        assertTrue(player.mediaControler.isPlaying());
    }

    private static java.util.List<String> rows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
