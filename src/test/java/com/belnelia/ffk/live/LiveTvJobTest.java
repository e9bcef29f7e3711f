package com.belnelia.ffk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.contrast;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.drawn;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.reads;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.readsWhereDrawn;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.AppDetailJobTest;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.ChannelFragment;
import com.belnelia.ffk.live.panel.ChannelShowFragment;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.ffk.player.view.programlist.ProgramlListView;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.CastingPhone;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The live tab lists the channels that the backend serves; a channel opens its details with the
 * day's guide, whose past programmes play back, coming ones book a reminder, and whose player
 * time-shifts. The terminal settings are stored as the start stores them (their timers run on the
 * details page).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobTest extends BackendTestBase {

    @Before
    public void storeTerminalSettings() throws Exception {
        URL config = new URL(server.baseUrl() + "config/getPram?PramName=terminalConfig");
        try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
                JsonObject pram = e.getAsJsonObject();
                ManagerUtil.setTerminalAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
            }
        }
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChannelFromTheListOpensItsDetails() throws Exception {
        TVDetailsActivity tv = openNewsOne();
        ViewPager days = (ViewPager) tv.findViewById(R.id.vp_live_details_schedule);
        assertTrue(texts(tv.getWindow().getDecorView()).contains("News One"));
        // a week back, today, three days ahead; today's page first
        assertEquals(11, days.getAdapter().getCount());
        assertEquals(7, days.getCurrentItem());
        // and the day strip shows today's day whole
        HorizontalScrollView strip = (HorizontalScrollView) tv.findViewById(R.id.indicator);
        View today = ((ViewGroup) strip.getChildAt(0)).getChildAt(7);
        assertTrue(today.getLeft() >= strip.getScrollX() && today.getRight() <= strip.getScrollX() + strip.getWidth());
        // in a colour that reads, apart from the other days'
        assertTrue(readsWhereDrawn((TextView) today));
        assertNotEquals(((TextView) today).getCurrentTextColor(), ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(6)).getCurrentTextColor());
    }

    /** The on-air row reads on its own colour; a booked row's mark differs from a bookable one's, and is back once cancelled. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGuideBooksAComingProgrammeAndPlaysBackAPastOneAndThePlayerTimeShifts() throws Exception {
        final TVDetailsActivity tv = openNewsOne();
        final LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> player.getChannelInfo() != null && player.getChannelInfo().getChannelCode() != null
                && player.getCurProgramInfo() != null);
        player.stopTrackingTouch(0);
        assertEquals(PlayType.DELAY, player.getPlayType());
        ListView today = guide(tv, 0);
        View onAir = null;
        for (int i = 0; i < today.getChildCount(); i++) {
            if (today.getChildAt(i).findViewById(R.id.chx_listitem_live_details_audience).isShown()) {
                onAir = today.getChildAt(i);
            }
        }
        assertTrue(reads((TextView) onAir.findViewById(R.id.tv_listitem_live_details_name))
                && reads((TextView) onAir.findViewById(R.id.tv_listitem_live_details_time)));

        ListView tomorrow = guide(tv, 1);
        Bitmap bookable = drawn(tomorrow.getChildAt(0));
        ImageView book = (ImageView) tomorrow.getChildAt(0).findViewById(R.id.chx_listitem_live_details_order);
        int unbooked = mark(book);
        assertEquals(unbooked, worded(book.getDrawable()));
        tapRow(tomorrow, 0);
        // the booked mark's word differs, in a colour of its own
        ImageView booked = (ImageView) tomorrow.getChildAt(0).findViewById(R.id.chx_listitem_live_details_is_order);
        assertNotEquals(unbooked, mark(booked));
        assertEquals(mark(booked), worded(booked.getDrawable()));
        List<Book> books = BookUtil.getBookList();
        assertEquals(1, books.size());
        assertEquals("Night News", books.get(0).getEventName());
        assertTrue(BookUtil.isBook(String.valueOf(books.get(0).getProgramId())));
        assertFalse(bookable.sameAs(drawn(tomorrow.getChildAt(0))));
        tapRow(tomorrow, 0);
        assertTrue(bookable.sameAs(drawn(tomorrow.getChildAt(0))));

        tapRow(guide(tv, -1), 1);
        assertEquals(PlayType.PLAYBACK, tv.getPlayType());
    }

    /** Today's guide draws its on-air row while the screen's programme is still the one it opened with, whose id isn't known yet. */
    @Test
    public void todaysGuideDrawsBeforeTheCurrentProgrammeIsKnown() throws Exception {
        TVDetailsActivity tv = openNewsOne();
        ListView today = guide(tv, 0);
        tv.setCurProgramInfo(new ProgramInfo());
        for (int i = 0; i < today.getAdapter().getCount(); i++) {
            today.getAdapter().getView(i, null, today);
        }
    }

    /** A channel as its row in the live tab's list opens it, once the backend's details are in. */
    private static TVDetailsActivity openChannel(String code, String name) {
        Intent open = new Intent().putExtra("com.belnelia.ffk.live.resourceCode", code).putExtra("com.belnelia.ffk.live.name", name);
        final TVDetailsActivity tv = Robolectric.buildActivity(TVDetailsActivity.class, open).setup().get();
        waitFor(() -> tv.getChannelInfo().getChannelID() != null);
        return tv;
    }

    @Test
    public void aChannelWithoutLookBackSaysSoForAPastProgramme() throws Exception {
        TVDetailsActivity tv = openChannel("202", "Ocean Satellite");
        tapRow(guide(tv, -1), 1);
        assertEquals(tv.getString(R.string.player_playback_not_support), ShadowToast.getTextOfLatestToast());
        assertFalse(PlayType.PLAYBACK == tv.getPlayType());
    }

    @Test
    public void aChannelWithoutTimeShiftSaysSoForASeekBack() throws Exception {
        TVDetailsActivity tv = openChannel("301", "City Channel");
        final LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> player.getChannelInfo() != null && player.getChannelInfo().getChannelCode() != null
                && player.getCurProgramInfo() != null);
        player.stopTrackingTouch(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tv.getString(R.string.player_delay_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(PlayType.VOB, player.getPlayType());
    }

    /** The programme list of the guide's page that many days from today, that page in front. */
    private static ListView guide(TVDetailsActivity tv, int days) throws Exception {
        ((ViewPager) tv.findViewById(R.id.vp_live_details_schedule)).setCurrentItem(7 + days, false);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** A finger's tap on the programme's name in the list's row. */
    private static void tapRow(ListView list, int row) {
        LocalPhotoViewingTest.tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.tv_listitem_live_details_name));
    }

    private final List<Object> played = new ArrayList<>();

    public void onEventMainThread(EventAction event) {
        if (event.getAction() == 7011) {
            played.add(((Map<?, ?>) event.getObject()).get("programInfo"));
        }
    }

    /** The player's programme list of News One, which looks back: a tap on the first row plays that programme. */
    @Test
    public void aRowOfThePlayersProgrammeListPlaysItsProgramme() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(screen);
        screen.setContentView(layout);
        ChannelInfo newsOne = channel("101", "News One");
        newsOne.setBtvSupport(1);
        ProgramlListView panel = ProgramlListView.newInstance(screen, layout);
        panel.setmCurChannelInfo(newsOne);
        panel.showView();
        ListView rows = (ListView) layout.findViewById(R.id.palyer_program_list_lv);
        waitUntil(() -> rows.getChildCount() > 1);
        BaseApplication.eventBus.register(this);
        try {
            LocalPhotoViewingTest.tap(rows.getChildAt(0).findViewById(R.id.tv_listitem_live_details_name));
        } finally {
            BaseApplication.eventBus.unregister(this);
        }
        assertEquals(1, played.size());
        assertEquals("Night News", ((ProgramInfo) played.get(0)).getEventName());
    }

    /**
     * The list shown for News One and at once switched to Sport One lists Sport One's day once; a
     * tap on a row once the list is released starts nothing.
     */
    @Test
    public void thePlayersProgrammeListShowsOnlyTheLastChannelsDay() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(screen);
        screen.setContentView(layout);
        ProgramlListView panel = ProgramlListView.newInstance(screen, layout);
        panel.setmCurChannelInfo(channel("101", "News One"));
        panel.showView();
        panel.setmCurChannelInfo(channel("102", "Sport One"));
        ListView rows = (ListView) layout.findViewById(R.id.palyer_program_list_lv);
        waitUntil(() -> rows.getChildCount() > 1);
        // every answer asked for has come by now
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_listitem_live_details_name)).getText().toString());
        }
        assertEquals("Match Replay", titles.get(0));
        assertFalse(titles.contains("Night News"));
        assertEquals(new HashSet<>(titles).size(), titles.size());

        panel.release(screen, layout);
        BaseApplication.eventBus.register(this);
        try {
            LocalPhotoViewingTest.tap(rows.getChildAt(0));
        } finally {
            BaseApplication.eventBus.unregister(this);
        }
        assertTrue(played.isEmpty());
    }

    private static ChannelInfo channel(String resourceCode, String name) {
        ChannelInfo channel = new ChannelInfo();
        channel.setResourceCode(resourceCode);
        channel.setChannelName(name);
        return channel;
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

    /** Signed in, a tap on Favourite stores the channel on the server and the next tap deletes it. */
    @Test
    public void favouriteTogglesTheChannelOnTheServer() throws Exception {
        SKManager.loginParameter(null, "9000001", "demo123", "", "");
        waitFor(() -> Session.getInstance().isLogined());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVDetailsActivity.class)
                .putExtra("com.belnelia.ffk.live.resourceCode", "101").putExtra("com.belnelia.ffk.live.name", "News One");
        TVDetailsActivity tv = Robolectric.buildActivity(TVDetailsActivity.class, intent).setup().get();
        final CheckBox collect = (CheckBox) tv.findViewById(R.id.chx_live_details_collect);
        // The tap comes once the screen shows the server's answer on whether the channel is a favourite.
        waitFor(() -> tv.getChannelInfo().getChannelID() != null
                && collect.getText().toString().equals(tv.getString(R.string.tv_details_activity_collect_false)));

        collect.performClick();
        waitFor(() -> collect.getText().toString().equals(tv.getString(R.string.tv_details_activity_collect_true)));
        assertTrue(collect.isChecked());
        assertNotNull(favourite("101"));

        collect.performClick();
        assertFalse(collect.isChecked());
        waitFor(() -> favourite("101") == null);
    }

    private static Favorite favourite(String objId) {
        final UserFavoriteWhetherParameters p = new UserFavoriteWhetherParameters();
        p.setTicket(Session.getInstance().getUserInfo().getTicket());
        p.setObjId(objId);
        return ((FavoriteJson) call(l -> SKUserCenterAgent.getInstance().userFrvoriteGet(null, p, HttpMethod.GET, l)).bean)
                .getResult();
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
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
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

    /** The live tab shows its three options whole, and its title bar's buttons their words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLiveTabShowsItsOptionsWholeAndItsTitleButtonsTheirWords() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        for (int id : new int[] {R.id.btn_all_channel, R.id.btn_channel, R.id.btn_program}) {
            assertEquals(1, ((TextView) live.findViewById(id)).getLineCount());
        }
        for (int id : new int[] {R.id.holder_com_iv_record, R.id.holder_com_iv_download, R.id.holder_com_iv_edit}) {
            ImageView button = (ImageView) live.findViewById(id);
            assertEquals(mark(button), worded(button.getDrawable()));
        }
    }

    /** Play on TV in the channel list plays the channel on the box, which first installs the channel's player, as the phone says. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playOnTvInTheChannelListPlaysTheChannelOnTheBox() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            AppDetailJobTest.connectTheSavedBox();
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
            ListView channels = (ListView) live.findViewById(R.id.load_more_small_image_list_view);
            waitFor(() -> channels.getChildCount() > 1);
            AppDetailJobTest.tapWhereSeen(channels.getChildAt(0).findViewById(R.id.iv_channel_bookmark_cast));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Installing News One HD on the TV", ShadowToast.getTextOfLatestToast());
            assertNotNull(box.log().await("sk", "playlive.action", 5000, "packageName", "com.example.newsplayer"));
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    @Test
    public void playOnAChannelPlaysTheAddressTheBackendGives() throws Exception {
        assertTrue(play(newsOneOnThePhone().get()).mediaControler.isPlaying());
    }

    /**
     * The portrait player shows its picture, title and controls, no panel; in full screen,
     * Channels opens the channel list, whose rows show beside their categories, and a row switches
     * to its channel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayerOpensTheChannelListOnlyOnDemand() throws Exception {
        // a version that plays on the phone, on Wi-Fi
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.WKL);
        phoneOn(ConnectivityManager.TYPE_WIFI);
        TVDetailsActivity tv = openNewsOne();
        LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> player.getCurProgramInfo() != null);
        assertTrue(seen(tv.findViewById(R.id.movie_title)) && seen(tv.findViewById(R.id.progress_bar)));
        assertFalse(tv.findViewById(R.id.player_channel_list_playing_tv).isShown());
        assertFalse(LocalPhotoViewingTest.overlapping(player.getView()));
        // each of its buttons carries its word, in a colour of its own
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[] {R.id.button_back, R.id.next, R.id.chang_source_btn, R.id.player_shared_btn, R.id.start_play, R.id.lock}) {
            colours.add(worded(((ImageButton) tv.findViewById(id)).getDrawable()));
        }
        assertEquals(6, colours.size());
        // once its picture's surface is there, the player shows the full-screen button's mark, with its word
        surfaceUp(tv);
        ImageButton full = (ImageButton) tv.findViewById(R.id.layout_chang_portrait);
        assertEquals(mark(full), worded(full.getDrawable()));

        // opened with the phone turned, the player lays itself out once its surface is there
        RuntimeEnvironment.setQualifiers("+land");
        TVDetailsActivity land = Robolectric.buildActivity(TVDetailsActivity.class, tv.getIntent()).setup().get();
        surfaceUp(land);
        View channels = land.findViewById(R.id.btn_channellist);
        waitUntil(() -> seen(channels));
        assertTrue(seen(channels));
        // the lock shows its mark; Change source opens the sources under their heading, and a tap on them closes it
        mark((ImageButton) land.findViewById(R.id.lock));
        LocalPhotoViewingTest.tap(land.findViewById(R.id.chang_source_btn));
        TextView heading = (TextView) land.findViewById(R.id.source_tittle);
        assertTrue(seen(heading));
        assertEquals("Sources", heading.getText().toString());
        assertTrue(readsWhereDrawn(heading));
        LocalPhotoViewingTest.tap(heading);
        assertFalse(heading.isShown());
        channels.performClick();
        View list = land.findViewById(R.id.player_channel_list_playing_tv);
        waitUntil(() -> seen(list));
        assertTrue(seen(list));
        ListView rows = (ListView) land.findViewById(R.id.palyer_channel_list_lv);
        // the third channel's row shows whole beside the categories
        waitUntil(() -> rows.getChildCount() > 2);
        assertTrue(rows.getChildAt(2).getBottom() <= rows.getHeight());
        // the lock button, at the screen's left where the categories are, is put away meanwhile
        assertFalse(seen(land.findViewById(R.id.lock)));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        LivePlayer landPlayer = (LivePlayer) land.getSupportFragmentManager().findFragmentByTag("player");
        waitUntil(() -> "Sport One".equals(landPlayer.getChannelInfo().getChannelName()));
        assertEquals("Sport One", land.getChannelInfo().getChannelName());
    }

    /**
     * With an MMK box, the channel's player bar shows Full screen's word and Share stands on one
     * line; pushed to the TV, the cast panel's buttons carry their words, and its words are English.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAnMmkBoxTheChannelsButtonsCarryTheirWords() throws Exception {
        CastingPhone phone = CastingPhone.connect();
        try {
            TVDetailsActivity tv = newsOneWithTheBox().get();
            ImageButton full = (ImageButton) tv.findViewById(R.id.layout_chang_portrait);
            assertEquals(mark(full), worded(full.getDrawable()));
            assertEquals(1, ((TextView) tv.findViewById(R.id.chx_live_details_share)).getLineCount());

            LocalPhotoViewingTest.tap(tv.findViewById(R.id.chx_live_details_cast));
            View panel = (View) tv.findViewById(R.id.flysee_top_bar).getParent();
            for (int id : new int[] {R.id.flysee_back_icon, R.id.play_button, R.id.layout_chang_portrait}) {
                ImageView button = (ImageView) panel.findViewById(id);
                assertTrue(seen(button));
                worded(button.getDrawable());
            }
            worded(panel.findViewById(R.id.volume_button).getBackground());
            assertFalse(texts(panel).toString(), texts(panel).toString().matches("(?s).*[\\u3000-\\u9fff].*"));
        } finally {
            phone.release();
        }
    }

    /**
     * Pushed to an MMK box, the cast panel follows what the box reports: the landscape title names
     * the programme, a finger dragging the bar back asks the box for News One a while ago, and
     * then the times and Play/Pause follow the box.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedToAnMmkBoxThePanelFollowsTheBoxAndItsBarGoesBack() throws Exception {
        CastingPhone phone = CastingPhone.connect();
        try {
            ActivityController<TVDetailsActivity> screen = newsOneWithTheBox();
            TVDetailsActivity tv = screen.get();
            ProgramInfo onAir = tv.getCurProgramInfo();
            LocalPhotoViewingTest.tap(tv.findViewById(R.id.chx_live_details_cast));
            View panel = (View) tv.findViewById(R.id.flysee_top_bar).getParent();
            // the box's reports on what it plays come in
            assertTrue(CastingPhone.waitUntil(8000, () -> statusAsks(phone) >= 2));

            SeekBar bar = (SeekBar) panel.findViewById(R.id.progress_bar);
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            float from = at[0] + bar.getPaddingLeft() + width * bar.getProgress() / bar.getMax();
            float y = at[1] + bar.getHeight() / 2f;
            // back to the programme's start
            LocalPhotoViewingTest.drag(bar.getRootView(), from, y, at[0] + bar.getPaddingLeft(), y);
            assertTrue(CastingPhone.waitUntil(5000, () -> phone.box.log().find("box", "shell").stream()
                    .anyMatch(e -> e.param("command").contains("shikehudong --es serviceId 101 --es seekTime "))));

            TextView played = (TextView) panel.findViewById(R.id.played_time);
            TextView ends = (TextView) panel.findViewById(R.id.movie_duration);
            String end = onAir.getEndTime().substring(11);
            assertTrue(CastingPhone.waitUntil(8000, () -> end.equals(ends.getText().toString())));
            String shown = played.getText().toString();
            String clock = new SimpleDateFormat("HH:mm:ss").format(new Date(BaseApplication.getCurrentTimeMills()));
            assertTrue(shown, shown.compareTo(onAir.getBeginTime().substring(11)) >= 0 && shown.compareTo(clock) <= 0);
            turn(screen, "+land");
            assertEquals("News One:" + onAir.getEventName(), ((TextView) panel.findViewById(R.id.movie_name)).getText().toString());

            ImageButton play = (ImageButton) panel.findViewById(R.id.play_button);
            LocalPhotoViewingTest.tap(play);
            assertTrue(CastingPhone.waitUntil(8000, () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_play));
        } finally {
            phone.release();
        }
    }

    /** News One opened with the box connected, once it knows its channel and programme. */
    private static ActivityController<TVDetailsActivity> newsOneWithTheBox() {
        Intent open = new Intent().putExtra("com.belnelia.ffk.live.resourceCode", "101")
                .putExtra("com.belnelia.ffk.live.name", "News One");
        ActivityController<TVDetailsActivity> screen = Robolectric.buildActivity(TVDetailsActivity.class, open).setup();
        waitFor(() -> screen.get().getChannelInfo().getChannelID() != null && screen.get().getCurProgramInfo() != null);
        return screen;
    }

    /** How many times the phone has asked the box for its status. */
    private static long statusAsks(CastingPhone phone) {
        return phone.box.log().find("box", "shell").stream().filter(e -> e.param("command").contains("getStatus")).count();
    }

    /** The player's picture surface comes up, as it does once the window shows. */
    private static void surfaceUp(TVDetailsActivity tv) {
        SurfaceView surface = (SurfaceView) tv.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(surface.getHolder());
        }
    }

    /** The colour most of the view's mark is drawn in on the screen, which shows on what is under it by 3:1. */
    public static int mark(ImageView view) {
        View root = view.getRootView();
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, at);
        Bitmap with = drawn(root);
        Bitmap without = drawnWithout(view);
        Map<Integer, Integer> counts = new HashMap<>();
        int under = 0;
        for (int y = at.top; y < at.bottom; y++) {
            for (int x = at.left; x < at.right; x++) {
                if (with.getPixel(x, y) != without.getPixel(x, y)) {
                    counts.merge(with.getPixel(x, y), 1, Integer::sum);
                    under = without.getPixel(x, y);
                }
            }
        }
        assertFalse("the mark shows", counts.isEmpty());
        int fill = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        assertTrue(Integer.toHexString(fill) + " on " + Integer.toHexString(under) + " " + counts.size(), contrast(fill, under) >= 3);
        return fill;
    }

    /** What the view's window draws without the view's picture. */
    public static Bitmap drawnWithout(ImageView view) {
        Drawable image = view.getDrawable();
        view.setImageDrawable(null);
        Bitmap without = drawn(view.getRootView());
        view.setImageDrawable(image);
        return without;
    }

    /** The colour of the mark's shape, which carries a word: a part of it is in a colour that reads on the shape by 4.5:1. */
    public static int worded(Drawable mark) {
        Drawable shown = mark.getCurrent().getConstantState().newDrawable();
        Bitmap picture = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        shown.draw(new Canvas(picture));
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (Color.alpha(picture.getPixel(x, y)) == 255) {
                    counts.merge(picture.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        int fill = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        int all = 0;
        int word = 0;
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            all += c.getValue();
            word += contrast(c.getKey(), fill) >= 4.5 ? c.getValue() : 0;
        }
        assertTrue("a word on the mark", word * 40 > all);
        return fill;
    }

    /** The player's button shows its mark before playback and another while playing; a tap pauses, and the centre button, in a colour of its own, plays again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayButtonPausesAndTheCentreButtonPlaysAgain() throws Exception {
        TVDetailsActivity tv = newsOneOnThePhone().get();
        ImageButton button = (ImageButton) tv.findViewById(R.id.play_button_portrait);
        int waiting = mark(button);
        assertEquals(waiting, worded(button.getDrawable()));
        LivePlayer player = play(tv);
        int playing = mark(button);
        assertNotEquals(waiting, playing);
        // "Pause" stands apart from the full-screen button beside it, by a hue a sixth of the circle away
        surfaceUp(tv);
        float[] pause = new float[3];
        float[] full = new float[3];
        Color.colorToHSV(worded(button.getDrawable()), pause);
        Color.colorToHSV(worded(((ImageButton) tv.findViewById(R.id.layout_chang_portrait)).getDrawable()), full);
        float apart = Math.abs(pause[0] - full[0]);
        assertTrue(Math.min(apart, 360 - apart) >= 60);

        LocalPhotoViewingTest.tap(button);
        assertTrue(player.mediaControler.isPause());
        assertEquals(waiting, mark(button));
        ImageButton centre = (ImageButton) tv.findViewById(R.id.play_status);
        assertTrue(seen(centre));
        int paused = mark(centre);
        assertEquals(paused, worded(centre.getDrawable()));
        assertEquals(3, new HashSet<>(Arrays.asList(waiting, playing, paused)).size());
        LocalPhotoViewingTest.tap(centre);
        waitUntil(() -> player.mediaControler.isPlaying() && !player.mediaControler.isPause());

        // a moment of playback puts the waiting sign away
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !tv.findViewById(R.id.wait_dialog_view).isShown();
        });
        // while a finger swipes across the picture, the centre button shows back and forward each by a mark of its own
        assertEquals(5, new HashSet<>(Arrays.asList(waiting, playing, paused, markWhileSwiping(tv, -100), markWhileSwiping(tv, 100))).size());
    }

    /** The centre button's mark while a finger on the picture's middle has moved across by dx; the finger then lets go. */
    private static int markWhileSwiping(TVDetailsActivity tv, int dx) {
        View root = tv.getWindow().getDecorView();
        Rect picture = GuestFavoritesAndHistoryTest.shownWhole(tv.findViewById(R.id.surface_view));
        long down = LocalPhotoViewingTest.hold(root, picture.centerX(), picture.centerY(), picture.centerX() + dx, picture.centerY());
        int mark = mark((ImageButton) tv.findViewById(R.id.play_status));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, picture.centerX() + dx, picture.centerY(), 0));
        return mark;
    }

    /** Turned to landscape and back, the screen keeps playing its channel; in landscape the picture fills it. */
    @Test
    public void turningThePlayerKeepsItsChannelPlaying() throws Exception {
        ActivityController<TVDetailsActivity> screen = newsOneOnThePhone();
        TVDetailsActivity tv = screen.get();
        LivePlayer player = play(tv);

        turn(screen, "+land");
        assertTrue(screen.get() == tv && player.mediaControler.isPlaying());
        assertEquals(tv.getWindow().getDecorView().getHeight(), tv.findViewById(R.id.surface_view).getHeight());

        turn(screen, "+port");
        assertTrue(screen.get() == tv && player.mediaControler.isPlaying());
        assertEquals("101", player.getChannelInfo().getResourceCode());
        // portrait as it was: no title bar over the player's own
        assertFalse(tv.findViewById(R.id.rv_live_details_title).isShown());
    }

    /** Back soon after a touch on the player leaves the screen without a throw once the hide time comes. */
    @Test
    public void backSoonAfterATouchOnThePlayerLeavesQuietly() throws Exception {
        ActivityController<TVDetailsActivity> screen = newsOneOnThePhone();
        View picture = screen.get().findViewById(R.id.surface_view);
        // the first touch puts the player's title and controls away, the second brings them back
        for (int touch = 0; touch < 2; touch++) {
            long now = SystemClock.uptimeMillis();
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(screen.get().findViewById(R.id.movie_title).isShown());

        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** The seek row's times are blank until playback starts; then it shows when the programme ends. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSeekRowShowsNoWordsBeforePlayback() throws Exception {
        // the phone keeps the server's clock as the start sets it, here a minute behind the
        // backend's, so that the programme the backend calls current doesn't end during the test
        BaseApplication.deltatime = -60;
        try {
            TVDetailsActivity tv = newsOneOnThePhone().get();
            TextView played = (TextView) tv.findViewById(R.id.played_time);
            TextView duration = (TextView) tv.findViewById(R.id.movie_duration_new);
            assertEquals("", played.getText().toString() + duration.getText());

            LivePlayer player = play(tv);
            waitFor(() -> duration.length() > 0);
            assertEquals(player.getCurProgramInfo().getEndTime().substring(11), duration.getText().toString());
            // the words read on the picture
            for (TextView words : new TextView[] {played, duration, (TextView) tv.findViewById(R.id.movie_title)}) {
                assertTrue(readsWhereDrawn(words));
            }
        } finally {
            BaseApplication.deltatime = 0;
        }
    }

    /**
     * On a mobile network the player's notice owns its middle, between the title bar and the seek
     * row, on a ground of its own: at open in portrait and landscape, and back from Check the
     * network. Its lines read there, no control shows through or answers a finger, and a finger
     * on Play anyway plays, after which Pause, Play and Lock answer fingers as before.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAMobileNetworkTheNoticeCoversThePlayersMiddleUntilPlayAnywayPlays() throws Exception {
        for (String opened : new String[] {"+port", "back from Check the network", "+land"}) {
            RuntimeEnvironment.setQualifiers(opened.equals("+land") ? "+land" : "+port");
            ActivityController<TVDetailsActivity> screen = newsOneOnThePhone(ConnectivityManager.TYPE_MOBILE);
            TVDetailsActivity tv = screen.get();
            surfaceUp(tv);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
            if (opened.startsWith("back")) {
                LocalPhotoViewingTest.tap(tv.findViewById(R.id.check_network));
                assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
                screen.pause().stop().restart().start().resume();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            TextView status = (TextView) tv.findViewById(R.id.network_connect_status);
            assertEquals("You are on a mobile network; playing uses mobile data", status.getText().toString());
            View notice = (View) status.getParent();
            Rect ground = GuestFavoritesAndHistoryTest.shownWhole(notice);
            for (int outside : new int[] {R.id.button_back, R.id.progress_bar}) {
                assertFalse(opened, Rect.intersects(ground, GuestFavoritesAndHistoryTest.shownWhole(tv.findViewById(outside))));
            }
            readsOnItsOwnGround(ground, status, (TextView) tv.findViewById(R.id.check_network), (TextView) tv.findViewById(R.id.retry_connect));
            // a finger where Lock, Play or Resume stand under the notice acts on none of them
            for (int under : new int[] {R.id.lock, R.id.start_play, R.id.play_status}) {
                View at = tv.findViewById(under);
                if (at.isShown()) {
                    LocalPhotoViewingTest.tap(at);
                    assertTrue(opened + " " + at, status.isShown() && at.isShown() && !player.isLock);
                    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                }
            }
            // and on the notice above, on and below its status line, a finger acts on nothing
            View root = tv.getWindow().getDecorView();
            View back = tv.findViewById(R.id.button_back);
            for (int y : new int[] {ground.top + 2, GuestFavoritesAndHistoryTest.shownWhole(status).centerY(), ground.bottom - 2}) {
                LocalPhotoViewingTest.tap(root, ground.centerX(), y);
                assertTrue(opened + " at " + y, status.isShown() && back.isShown() && !player.isLock && !player.mediaControler.isPlaying());
                assertEquals(opened, null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
            LocalPhotoViewingTest.tap(tv.findViewById(R.id.retry_connect));
            waitUntil(() -> player.mediaControler.isPlaying());
            assertTrue(opened, player.mediaControler.isPlaying() && !status.isShown());
            LocalPhotoViewingTest.tap(tv.findViewById(R.id.play_button_portrait));
            assertTrue(opened, player.mediaControler.isPause());
            LocalPhotoViewingTest.tap(tv.findViewById(R.id.play_status));
            waitUntil(() -> player.mediaControler.isPlaying() && !player.mediaControler.isPause());
            assertTrue(opened, player.mediaControler.isPlaying() && !player.mediaControler.isPause());
            if (opened.equals("+land")) {
                // the lock stands at the left in landscape
                LocalPhotoViewingTest.tap(tv.findViewById(R.id.lock));
                assertTrue(opened, player.isLock);
            }
            tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Drawn without its lines, the notice is one colour, and each line's letters lie on it, 4.5:1 from it. */
    private static void readsOnItsOwnGround(Rect ground, TextView... lines) {
        View root = lines[0].getRootView();
        int[] colours = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            colours[i] = lines[i].getCurrentTextColor();
            lines[i].setTextColor(Color.TRANSPARENT);
        }
        Bitmap bare = drawn(root);
        int colour = bare.getPixel(ground.left, ground.top);
        for (int y = ground.top; y < ground.bottom; y++) {
            for (int x = ground.left; x < ground.right; x++) {
                assertEquals("what shows through at " + x + "," + y, colour, bare.getPixel(x, y));
            }
        }
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i].getText() + " reads", contrast(colours[i], colour) >= 4.5);
            lines[i].setTextColor(colours[i]);
            Bitmap with = drawn(root);
            lines[i].setTextColor(Color.TRANSPARENT);
            int letters = 0;
            for (int y = 0; y < with.getHeight(); y++) {
                for (int x = 0; x < with.getWidth(); x++) {
                    if (with.getPixel(x, y) != bare.getPixel(x, y)) {
                        letters++;
                        assertTrue(lines[i].getText() + " at " + x + "," + y, ground.contains(x, y));
                    }
                }
            }
            assertTrue(lines[i].getText() + " shows", letters > 0);
        }
        for (int i = 0; i < lines.length; i++) {
            lines[i].setTextColor(colours[i]);
        }
    }

    /** The screen turned as the phone turns it. */
    private static void turn(ActivityController<TVDetailsActivity> screen, String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** News One opened in a version that plays on the phone, its player waiting for the user's tap. */
    private static ActivityController<TVDetailsActivity> newsOneOnThePhone() {
        return newsOneOnThePhone(ConnectivityManager.TYPE_WIFI);
    }

    /** The same, with the phone on a network of the given type alone. */
    private static ActivityController<TVDetailsActivity> newsOneOnThePhone(int network) {
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.WKL);
        phoneOn(network);
        Intent open = new Intent().putExtra("com.belnelia.ffk.live.resourceCode", "101")
                .putExtra("com.belnelia.ffk.live.name", "News One");
        ActivityController<TVDetailsActivity> screen = Robolectric.buildActivity(TVDetailsActivity.class, open).setup();
        LivePlayer player = (LivePlayer) screen.get().getSupportFragmentManager().findFragmentByTag("player");
        waitFor(() -> player.getCurProgramInfo() != null);
        return screen;
    }

    /** The phone on a network of the given type alone. */
    private static void phoneOn(int network) {
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean on = type == network;
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                            type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The player's start button tapped, once it plays. */
    private static LivePlayer play(TVDetailsActivity tv) throws Exception {
        LivePlayer player = (LivePlayer) tv.getSupportFragmentManager().findFragmentByTag("player");
        tv.findViewById(R.id.start_play).performClick();
        waitUntil(() -> player.mediaControler.isPlaying());
        return player;
    }

    private static java.util.List<String> rows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    public static java.util.List<String> texts(android.view.View v) {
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
