package com.belnelia.ffk.vod;

import static com.belnelia.ffk.app.AppDetailJobTest.connectTheSavedBox;
import static com.belnelia.ffk.app.AppDetailJobTest.tapWhereSeen;
import static com.belnelia.ffk.live.LiveTvJobTest.mark;
import static com.belnelia.ffk.live.LiveTvJobTest.worded;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.reads;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.readsWhereDrawn;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.shownWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.activity.DiscoveryActivity;
import com.belnelia.ffk.discover.activity.TopChannelActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A video's detail screen as the catalogue and search open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailJobTest extends BackendTestBase {

    private static VodDetailActivity open(String code, final String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailActivity.class)
                .putExtra("AssertResouceCode", code).putExtra("AssetName", name);
        final VodDetailActivity vod = Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
        waitFor(() -> name.equals(((TextView) vod.findViewById(R.id.vod_detail_name)).getText().toString()));
        return vod;
    }

    /** The page's related titles, once they are in. */
    private static GridView related(VodDetailActivity vod) {
        GridView related = (GridView) vod.findViewById(R.id.vod_detail_recommend_video_grid);
        waitFor(() -> related.getChildCount() > 0);
        return related;
    }

    private static BookMarkAndFavorite localFavourite(String code) {
        BookMarkAndFavorite key = new BookMarkAndFavorite();
        key.setObjId(code);
        key.setHistoryType("3");
        return BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(key);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestsFavouriteIsKeptOnThePhoneUntilTheNextTap() {
        VodDetailActivity vod = open("A1001", "Harbour Chase");
        // it has related titles, and the page still opens at its top
        related(vod);
        shownWhole(vod.findViewById(R.id.vod_detail_poster));
        shownWhole(vod.findViewById(R.id.vod_detail_name));
        CheckBox collect = (CheckBox) vod.findViewById(R.id.chx_live_details_collect);

        LocalPhotoViewingTest.tap(collect);
        assertTrue(collect.isChecked());
        assertEquals("Harbour Chase", localFavourite("A1001").getName());
        // its label shows whole, on one line
        assertEquals("Favourited", collect.getText().toString());
        assertEquals(1, collect.getLineCount());

        LocalPhotoViewingTest.tap(collect);
        assertFalse(collect.isChecked());
        assertNull(localFavourite("A1001"));
    }

    /** The name and facts are white over the title's blurred picture, which is as light as any picture may be. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNameAndFactsReadOverEachTitlesPicture() {
        String[][] titles = {{"A1001", "Harbour Chase"}, {"A2001", "River Town"}, {"A4001", "Sunday Stage"}};
        for (String[] title : titles) {
            VodDetailActivity vod = open(title[0], title[1]);
            ImageView picture = (ImageView) vod.findViewById(R.id.vod_detail_top_bg_logo);
            waitFor(() -> picture.getDrawable() != null);
            for (int id : new int[] {R.id.vod_detail_name, R.id.vod_detail_years, R.id.vod_detail_locality,
                    R.id.vod_detail_director, R.id.vod_detail_roles, R.id.vod_detail_type}) {
                TextView fact = (TextView) vod.findViewById(id);
                assertTrue(title[1] + " " + fact.getText(), fact.length() == 0 || readsWhereDrawn(fact));
            }
        }
    }

    @Test
    public void aSeriesListsItsEpisodesAndEachPickedOneGoesToPlay() {
        VodDetailActivity vod = open("A2001", "River Town");
        final RecyclerView episodes = (RecyclerView) vod.findViewById(R.id.vod_detail_episode_recycler_view);
        waitFor(() -> episodes.getChildCount() == 3);
        // the marked episode's number reads on its mark
        TextView marked = (TextView) episodes.getChildAt(0).findViewById(R.id.series_episode_num);
        assertEquals(vod.getResources().getColor(R.color.color_green), marked.getCurrentTextColor());
        assertTrue(reads(marked));

        for (int i = 1; i < 3; i++) {
            episodes.getChildAt(i).performClick();
            // no box connected: the play path asks for one
            Intent next = shadowOf(vod).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(ConnectDeviceActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSourceWithFewerEpisodesPlaysItsFirstAfterALaterOneWasPicked() throws Exception {
        BoxStandIn box = new BoxStandIn().start();
        try {
            connectTheSavedBox();
            VodDetailActivity vod = open("A2001", "River Town");
            RecyclerView episodes = (RecyclerView) vod.findViewById(R.id.vod_detail_episode_recycler_view);
            waitFor(() -> episodes.getChildCount() == 3);
            tapWhereSeen(episodes.getChildAt(2));
            assertNotNull(box.log().await("sk", "playvod.action", 5000, "cmd", "play://A2001/3"));

            tapWhereSeen(vod.findViewById(R.id.chx_live_details_change));
            ListView sources = (ListView) vod.findViewById(R.id.change_asset_source_listview);
            waitFor(() -> sources.getChildCount() == 2);
            LocalPhotoViewingTest.tap(sources.getChildAt(1));

            assertNotNull(box.log().await("sk", "playvod.action", 5000, "packageName", "com.example.dramabox",
                    "cmd", "dramabox://A2001/1"));
            assertEquals("Installing Drama Box on the TV", ShadowToast.getTextOfLatestToast());
            assertFalse(sources.isShown());
            assertFalse(vod.isFinishing());
        } finally {
            Phone.freshSkEngine();
            box.stop();
        }
    }

    @Test
    public void aShowListsItsTitledEpisodesAndTheEpisodeItIsUpdatedTo() {
        VodDetailActivity vod = open("A4001", "Sunday Stage");
        final ListView shows = (ListView) vod.findViewById(R.id.vod_detail_episodes_more_show_list);
        waitFor(() -> shows.getAdapter() != null && shows.getAdapter().getCount() == 3);
        assertEquals("Updated to 12", ((TextView) vod.findViewById(R.id.vod_detail_current_episode)).getText().toString());
        TextView first = (TextView) shows.getAdapter().getView(0, null, shows).findViewById(R.id.vod_detail_episode_for_show_title);
        assertEquals("Opening Night Singers from six cities", first.getText().toString());
    }

    /**
     * Back, Remote, a related title's Play on TV and the episodes' Close carry their words, and
     * Close puts the episodes away; so do the web video bar's and Top channels' buttons carry theirs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVideoScreensButtonsCarryTheirWords() {
        VodDetailActivity vod = open("A2001", "River Town");
        worded(((ImageView) related(vod).getChildAt(0).findViewById(R.id.vod_cast)).getDrawable());
        // More, at the start of its word: its view runs on past the window's edge
        View more = vod.findViewById(R.id.vod_detail_episodes_more);
        int[] at = new int[2];
        more.getLocationInWindow(at);
        LocalPhotoViewingTest.tap(more.getRootView(), at[0] + 16, at[1] + more.getHeight() / 2);
        ImageView close = (ImageView) vod.findViewById(R.id.vod_detail_episodes_more_close_btn);
        for (ImageView button : new ImageView[] {(ImageView) vod.findViewById(R.id.top_back_btn),
                (ImageView) vod.findViewById(R.id.top_remote_control_btn), close}) {
            assertTrue(seen(button));
            worded(button.getDrawable());
        }
        LocalPhotoViewingTest.tap(close);
        assertFalse(vod.findViewById(R.id.vod_detail_episode_more_layout).isShown());

        Activity web = Robolectric.buildActivity(NetworkVideoActivity.class).setup().get();
        Set<Integer> colours = new HashSet<>();
        int[] bar = {R.id.network_video_left_arrow, R.id.network_video_right_arrow, R.id.network_video_home,
                R.id.network_video_refresh, R.id.network_video_add_bookmark, R.id.network_video_pushtotv};
        for (int i = 0; i < bar.length; i++) {
            ImageView button = (ImageView) web.findViewById(bar[i]);
            // the bar's six buttons fit it with their words at nearly their own size
            assertTrue(button.getWidth() * 10 >= button.getDrawable().getIntrinsicWidth() * 9);
            // the first four, which were stock icons, each in a colour of its own
            if (i < 4) {
                int fill = worded(button.getDrawable());
                assertEquals(mark(button), fill);
                colours.add(fill);
            }
        }
        assertEquals(4, colours.size());
        ImageView back = (ImageView) Robolectric.buildActivity(TopChannelActivity.class).setup().get().findViewById(R.id.top_channel_back);
        assertEquals(mark(back), worded(back.getDrawable()));
    }

    /**
     * Discover → Network video opens the backend's start page with the bar put away; a link on it
     * brings the bar, whose Home returns to the start page, and Back there closes the screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webVideosHomeReturnsToTheStartPageAndBackThereClosesTheScreen() throws Exception {
        DiscoveryActivity discover = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        tapWhereSeen(discover.findViewById(R.id.discov_main_network_video));
        Intent next = shadowOf(discover).getNextStartedActivity();
        NetworkVideoActivity web = Robolectric.buildActivity(NetworkVideoActivity.class, next).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        View bar = web.findViewById(R.id.network_video_bottom_layout);
        String start = shadowOf(page).getLastLoadedUrl();
        opened(page, start);
        assertFalse(bar.isShown());

        String html;
        try (InputStream in = new URL(start).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        page.loadUrl(new URL(new URL(start), link.group(1)).toString());
        opened(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(seen(bar));

        tapWhereSeen(web.findViewById(R.id.network_video_home));
        assertEquals(start, page.copyBackForwardList().getCurrentItem().getUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page, start, null);
        assertFalse(bar.isShown());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    /** As the web engine does with a page it opens: keeps it in the history and starts it. */
    private static void opened(WebView page, String url) {
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
    }

    /** Share lays its options on a panel of its own over the whole screen; a tap beside them closes it, an option shares the video. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareShowsItsOptionsOnTheirOwnPanel() {
        VodDetailActivity vod = open("A4001", "Sunday Stage");
        tapWhereSeen(vod.findViewById(R.id.chx_live_details_share));
        View panel = (View) vod.findViewById(R.id.share_list_layout).getParent();
        View screen = vod.findViewById(R.id.vod_detail_content);
        assertEquals(PixelFormat.OPAQUE, panel.getBackground().getOpacity());
        assertTrue(panel.getWidth() == screen.getWidth() && panel.getHeight() == screen.getHeight());
        TextView qq = (TextView) vod.findViewById(R.id.share_qq_btn);
        assertTrue(seen(qq) && reads(qq));

        LocalPhotoViewingTest.tap(panel.getRootView(), 10, panel.getRootView().getHeight() - 10);
        assertFalse(panel.isShown());

        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Send";
        shadowOf(vod.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        tapWhereSeen(vod.findViewById(R.id.chx_live_details_share));
        tapWhereSeen(qq);
        Intent share = shadowOf(vod).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT).contains("Sunday Stage"));
        assertFalse(panel.isShown());
    }
}
