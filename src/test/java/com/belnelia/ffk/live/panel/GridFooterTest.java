package com.belnelia.ffk.live.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.belnelia.ffk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The load-more footer of the programme grid takes a row of its own below the items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GridFooterTest {

    @Test
    public void footerTakesAWholeRowAfterTheLastItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = View.inflate(activity, R.layout.fragment_program, null);
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) root.findViewById(R.id.load_more_grid_view);
        LoadMoreGridViewContainer container = (LoadMoreGridViewContainer) root.findViewById(R.id.load_more_grid_view_container);
        container.useDefaultFooter();
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));

        ListAdapter adapter = grid.getAdapter();
        // three items, one empty cell to end their row, then the footer's row of two cells
        assertEquals(6, adapter.getCount());
        assertTrue(adapter.isEnabled(2));
        assertFalse(adapter.isEnabled(3));
        assertFalse(adapter.isEnabled(4));
        assertEquals("c", adapter.getItem(2));
        View footerCell = adapter.getView(4, null, grid);
        assertTrue(((ViewGroup) footerCell).getChildAt(0) instanceof LoadMoreContainerBase.DefaultFooterView);
    }
}
