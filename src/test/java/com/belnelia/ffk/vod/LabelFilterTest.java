package com.belnelia.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.panel.FiltrateItemHolder;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One label group of the filter screen: its values, the chosen one, and what it reports. */
@RunWith(RobolectricTestRunner.class)
public class LabelFilterTest {

	@Test
	public void tappingAValueMarksItAndReportsTheGroupsSearchFieldWithIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SearchLabel label = new Gson().fromJson("{\"labelName\":\"Type\",\"searchField\":\"field_type\","
				+ "\"subLabelList\":[{\"title\":\"All\",\"value\":\"\"},{\"title\":\"Movie\",\"value\":\"movie\"},"
				+ "{\"title\":\"Series\",\"value\":\"series\"}]}", SearchLabel.class);
		FiltrateItemHolder holder = new FiltrateItemHolder(activity);
		final List<String> reported = new ArrayList<String>();
		holder.setOnItemHolderClickListener(new FiltrateItemHolder.OnItemHolderClickListener() {
			@Override
			public void onItemHolderClick(String searchField, SearchLabel.Property property) {
				reported.add(searchField + "=" + property.getValue());
			}
		});
		holder.setData(label);
		FrameLayout root = new FrameLayout(activity);
		root.addView(holder.getRootView());
		activity.setContentView(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);

		GridView grid = (GridView) holder.getRootView().findViewById(R.id.filtrate_select_group_gridview);
		assertEquals("Type：", ((TextView) holder.getRootView().findViewById(R.id.filtrate_select_group_title)).getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("the first value is chosen before any tap", green(activity), itemText(grid, 0).getCurrentTextColor());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		root.layout(0, 0, 720, 1280);

		assertEquals("[field_type=series]", reported.toString());
		assertEquals(green(activity), itemText(grid, 2).getCurrentTextColor());
		assertNotEquals(green(activity), itemText(grid, 0).getCurrentTextColor());
	}

	private static int green(Activity activity) {
		return activity.getResources().getColor(R.color.color_green);
	}

	private static TextView itemText(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		return (TextView) item.findViewById(R.id.filtrate_item_title);
	}
}
