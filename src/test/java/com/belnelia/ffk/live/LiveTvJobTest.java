package com.belnelia.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.ChannelShowFragment;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.stub.backend.BackendServer;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live tab lists the channels that the backend serves; a channel opens its details with the
 * day's guide, whose past programmes play back, coming ones book a reminder, and whose player
 * time-shifts. The terminal settings are stored as the start stores them (their timers run on the
 * details page).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        for (String group : new String[] {"serverConfig", "terminalConfig"}) {
            URL config = new URL(backend.baseUrl() + "config/getPram?PramName=" + group);
            try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
                    JsonObject pram = e.getAsJsonObject();
                    ManagerUtil.setServerAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
                    ManagerUtil.setTerminalAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
                }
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
        TVDetailsActivity tv = openNewsOne();
        ViewPager days = (ViewPager) tv.findViewById(R.id.vp_live_details_schedule);
        assertTrue(texts(tv.getWindow().getDecorView()).contains("News One"));
        // a week back, today, three days ahead; today's page first
        assertEquals(11, days.getAdapter().getCount());
        assertEquals(7, days.getCurrentItem());
    }

    @Test
    public void theGuideBooksAComingProgrammeAndPlaysBackAPastOneAndThePlayerTimeShifts() throws Exception {
        final TVDetailsActivity tv = openNewsOne();
        final LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> player.getChannelInfo() != null && player.getChannelInfo().getChannelCode() != null
                && player.getCurProgramInfo() != null);
        player.stopTrackingTouch(0);
        assertEquals(PlayType.DELAY, player.getPlayType());

        ListView tomorrow = guide(tv, 1);
        tomorrow.performItemClick(tomorrow.getAdapter().getView(0, null, tomorrow), 0, 0);
        List<Book> books = BookUtil.getBookList();
        assertEquals(1, books.size());
        assertEquals("Night News", books.get(0).getEventName());
        assertTrue(BookUtil.isBook(String.valueOf(books.get(0).getProgramId())));

        ListView yesterday = guide(tv, -1);
        yesterday.performItemClick(yesterday.getAdapter().getView(1, null, yesterday), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayType.PLAYBACK, tv.getPlayType());
    }

    /** The programme list of the guide's page that many days from today. */
    private static ListView guide(TVDetailsActivity tv, int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelShowFragment && date.format(day.getTime()).equals(
                    date.format((Date) f.getArguments().getSerializable("com.belnelia.ffk.live.show_time")))) {
                final ListView list = (ListView) f.getView().findViewById(R.id.list);
                waitUntil(() -> list.getAdapter().getCount() > 1);
                return list;
            }
        }
        throw new AssertionError("no guide page " + days + " days from today");
    }

    /** News One, opened from the live tab's list as a user opens it. */
    private TVDetailsActivity openNewsOne() throws Exception {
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
        return tv;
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
