package com.belnelia.ffk.vod;

import static com.belnelia.ffk.app.AppDetailJobTest.tapWhereSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.ffk.vod.activity.VodActivity;
import com.belnelia.stub.backend.BackendTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The VOD tabs, and a sub-catalogue's titles, a page at a time as a finger scrolls to the end of them. */
@RunWith(RobolectricTestRunner.class)
public class SubCatalogPagingTest extends BackendTestBase {

    /** A finger's drag up the grid, from near its bottom to its top, then the scroll settled. */
    public static void scrollDown(GridView grid) {
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        LocalPhotoViewingTest.drag(grid.getRootView(), 100, at[1] + grid.getHeight() - 10, 100, at[1] + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The shown tab's list, once the pager has scrolled to it (frame by frame) and it holds the rows. */
    private static ListView shownList(ViewPager pager, int rows) {
        ListView[] shown = new ListView[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            GuestFavoritesAndHistoryTest.drawn(pager.getRootView());
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    shown[0] = (ListView) pager.getChildAt(i).findViewById(R.id.catalog_lv);
                }
            }
            return shown[0] != null && shown[0].getCount() == rows + 1;
        });
        return shown[0];
    }

    /** The list scrolled to the row, which shows the header given. */
    private static View row(ListView list, int position, String header) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(header, ((TextView) row.findViewById(R.id.recommand_film_title)).getText().toString());
        return row;
    }

    /** The posters' badges in the view that show words. */
    private static void badges(View view, List<TextView> out) {
        if (view.getId() == R.id.recommand_poster_num && view.isShown() && ((TextView) view).length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                badges(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachRecommendRowLeadsToItsTabAndActionListsEveryTitleAPageAtATime() {
        VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
        ViewPager pager = (ViewPager) vod.findViewById(R.id.vp_vod);
        waitFor(() -> pager.getAdapter().getCount() == 6);
        // Featured's rows stand, in order, for the tabs after it
        for (int tab = 5; tab >= 1; tab--) {
            pager.setCurrentItem(0, false);
            String title = pager.getAdapter().getPageTitle(tab).toString();
            tapWhereSeen(row(shownList(pager, 5), tab, title).findViewById(R.id.sub_catalog_tv_load_more));
            assertEquals(tab, pager.getCurrentItem());
        }
        // Movies: Action, with its 16 titles, then Comedy
        tapWhereSeen(row(shownList(pager, 2), 1, "Action").findViewById(R.id.recommand_film_title));
        Intent open = shadowOf(vod).getNextStartedActivity();
        assertEquals("60011", open.getStringExtra(SubCatalogActivity.CATALOG_ID));

        SubCatalogActivity action = Robolectric.buildActivity(SubCatalogActivity.class, open).setup().get();
        GridView grid = (GridView) action.findViewById(R.id.sub_catalog_gridview);
        WrapperListAdapter titles = (WrapperListAdapter) grid.getAdapter();
        waitFor(() -> titles.getWrappedAdapter().getCount() == 15);

        String noMore = action.getString(R.string.cube_views_load_more_loaded_no_more_assets);
        for (int i = 0; i < 5 && titles.getWrappedAdapter().getCount() == 15; i++) {
            scrollDown(grid);
        }
        waitFor(() -> titles.getWrappedAdapter().getCount() == 16);
        for (int i = 0; i < 5 && !LiveTvJobTest.texts(grid).contains(noMore); i++) {
            scrollDown(grid);
        }
        waitFor(() -> LiveTvJobTest.texts(grid).contains(noMore));
        assertEquals(16, titles.getWrappedAdapter().getCount());
        // the last title's name shows whole, above the footer's row
        View name = grid.getChildAt(15 - grid.getFirstVisiblePosition()).findViewById(R.id.video_title);
        assertEquals("Fast Lane", ((TextView) name).getText().toString());
        Rect shown = GuestFavoritesAndHistoryTest.shownWhole(name);
        Rect footer = new Rect();
        grid.getChildAt(18 - grid.getFirstVisiblePosition()).getGlobalVisibleRect(footer);
        assertTrue(shown.bottom <= footer.top);

        // a series catalogue's posters' badges read over their pictures
        open.putExtra(SubCatalogActivity.CATALOG_ID, "60021");
        GridView series = (GridView) Robolectric.buildActivity(SubCatalogActivity.class, open).setup().get().findViewById(R.id.sub_catalog_gridview);
        List<TextView> badges = new ArrayList<>();
        waitFor(() -> {
            badges.clear();
            badges(series, badges);
            return badges.size() == 2;
        });
        for (TextView badge : badges) {
            assertTrue(badge.getText().toString(), GuestFavoritesAndHistoryTest.readsWhereDrawn(badge));
        }
    }
}
