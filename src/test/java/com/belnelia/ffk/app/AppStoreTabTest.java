package com.belnelia.ffk.app;

import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.stub.backend.BackendTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The store tab as MainActivity starts it: the category tabs over each category's list of apps. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTabTest extends BackendTestBase {

    private static AppMainActivity openStore() {
        return Robolectric.buildActivity(AppMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class)).setup().get();
    }

    /** The list of the category the pager shows, once it has its first row. */
    private static ListView shownList(AppMainActivity store) {
        ViewPager pager = (ViewPager) store.findViewById(R.id.vp_program);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.listview_list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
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
        assertTrue(seen(row));
        list.performItemClick(row, 0, 0);
        Intent page = shadowOf(store).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("503", page.getStringExtra("appId"));
    }
}
