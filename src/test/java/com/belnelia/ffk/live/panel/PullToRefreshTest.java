package com.belnelia.ffk.live.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pull to refresh and load more, as the live channel list puts them together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

    private Activity activity;
    private PtrClassicFrameLayout frame;
    private LoadMoreListViewContainer container;
    private ListView list;
    private int refreshes;
    private int loads;
    private boolean canPull = true;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = View.inflate(activity, R.layout.fragment_live_channel, null);
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
        frame = (PtrClassicFrameLayout) root.findViewById(R.id.load_more_list_view_ptr_frame);
        container = (LoadMoreListViewContainer) root.findViewById(R.id.load_more_list_view_container);
        list = (ListView) root.findViewById(R.id.load_more_small_image_list_view);
        container.useDefaultFooter();
        container.setNoMoreDataStr("That is all");
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loads++;
            }
        });
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
                return canPull && PtrDefaultHandler.checkContentCanBePulledDown(f, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        layout(frame.getRootView());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        LocalPhotoViewingTest.drag(frame, 100, fromY, 100, toY);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String headerText() {
        return ((TextView) frame.getHeaderView()).getText().toString();
    }

    @Test
    public void pullPastTheLineRefreshesAndCompleteResets() {
        drag(50, 650);
        assertEquals(1, refreshes);
        assertTrue(frame.isRefreshing());
        assertEquals(activity.getString(R.string.live_ptr_refreshing), headerText());
        settle();
        // The header stays in sight while the refresh runs.
        assertEquals(frame.getPtrIndicator().getHeaderHeight(), frame.getPtrIndicator().getCurrentPosY());

        frame.refreshComplete();
        assertFalse(frame.isRefreshing());
        settle();
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
        assertEquals(activity.getString(R.string.live_ptr_pull_down_to_refresh), headerText());

        // refreshFailed after the end changes nothing; a second pull refreshes again.
        frame.refreshFailed();
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        drag(50, 650);
        assertEquals(2, refreshes);
    }

    @Test
    public void shortPullOrRefusedPullDoesNotRefresh() {
        drag(50, 60);
        settle();
        assertEquals(0, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());

        canPull = false;
        drag(50, 650);
        assertEquals(0, refreshes);
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
    }

    @Test
    public void withoutKeepHeaderTheHeaderLeavesWhileRefreshing() {
        frame.setKeepHeaderWhenRefresh(false);
        drag(50, 650);
        settle();
        assertTrue(frame.isRefreshing());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
    }

    private void fill(int n) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            items.add("channel " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        layout(frame.getRootView());
    }

    private void scrollToEnd() {
        list.setSelection(list.getCount() - 1);
        layout(frame.getRootView());
    }

    @Test
    public void reachingTheEndLoadsOncePerPageWhileThereIsMore() {
        fill(40);
        container.loadMoreFinish(false, true);
        scrollToEnd();
        assertEquals(1, loads);
        assertTrue(container.isLoading());
        // Still loading: the end seen again asks for nothing.
        list.setSelection(0);
        layout(frame.getRootView());
        scrollToEnd();
        assertEquals(1, loads);

        container.loadMoreFinish(false, false);
        list.setSelection(0);
        layout(frame.getRootView());
        scrollToEnd();
        assertEquals(1, loads);
        TextView footer = footer();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("That is all", footer.getText().toString());
    }

    @Test
    public void anErrorWaitsForATapOnTheFooter() {
        fill(40);
        container.loadMoreFinish(false, true);
        scrollToEnd();
        assertEquals(1, loads);
        container.loadMoreError(5, "");
        assertFalse(container.isLoading());
        TextView footer = footer();
        assertEquals(activity.getString(R.string.live_load_more_error), footer.getText().toString());
        list.setSelection(0);
        layout(frame.getRootView());
        scrollToEnd();
        assertEquals(1, loads);

        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void autoBackHidesTheFooterAtTheEnd() {
        container.setAutoBack(true);
        fill(40);
        container.loadMoreFinish(false, false);
        assertEquals(View.GONE, footer().getVisibility());
    }

    private TextView footer() {
        for (int i = 0; i < list.getFooterViewsCount() + list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof LoadMoreContainerBase.DefaultFooterView) {
                return (TextView) child;
            }
        }
        // Not laid out (off screen): reach it through the adapter's last position.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
