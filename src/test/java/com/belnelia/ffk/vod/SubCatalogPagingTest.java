package com.belnelia.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.WrapperListAdapter;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.stub.backend.BackendTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sub-catalogue's titles, a page at a time as a finger scrolls to the end of them. */
@RunWith(RobolectricTestRunner.class)
public class SubCatalogPagingTest extends BackendTestBase {

    /** A finger's drag up the grid, from near its bottom to its top, then the scroll settled. */
    private static void scrollDown(GridView grid) {
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        LocalPhotoViewingTest.drag(grid.getRootView(), 100, at[1] + grid.getHeight() - 10, 100, at[1] + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Action, as Movies' sub-catalogue titles open it: 16 titles, 15 a page. */
    @Test
    public void scrollingToTheEndLoadsTheSecondPageOnceThenSaysThereIsNoMore() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubCatalogActivity.class)
                .putExtra(SubCatalogActivity.CATALOG_TITLE, "Action").putExtra(SubCatalogActivity.CATALOG_ID, "60011");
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
    }
}
