package com.belnelia.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.adapter.CatalogAdapter;
import com.belnelia.ffk.vod.panel.CatalogFragment;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SKSharePerfance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The bar over the recommendation banner that offers the video watched last. */
@RunWith(RobolectricTestRunner.class)
public class LastWatchedBarTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View topRow() {
		CatalogAdapter adapter = new CatalogAdapter(activity, null, CatalogFragment.CatalogType.CatalogRecommend);
		return adapter.getView(0, null, new FrameLayout(activity));
	}

	private static void watch(String name, String episode) {
		BookMarkAndFavorite mark = new BookMarkAndFavorite();
		mark.setHistoryType("2");
		mark.setObjId("asset-7");
		mark.setName(name);
		mark.setCurrentChapters(episode);
		SKManager.addBookmark(mark);
	}

	@Test
	public void theVideoWatchedLastIsOfferedUntilItsBarTimesOut() {
		watch("Harbour Lights", "3");
		View row = topRow();
		View bar = row.findViewById(R.id.vod_record_container);
		TextView record = (TextView) row.findViewById(R.id.vod_history_record);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("Last watched: Harbour Lights, episode 3", record.getText().toString());

		record.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(VodDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("asset-7", opened.getStringExtra("AssertResouceCode"));
		assertEquals("Harbour Lights", opened.getStringExtra("AssetName"));

		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void aRecordWithoutEpisodeOrFromAnotherVersionShowsAccordingly() {
		watch("Harbour Lights", "");
		assertEquals("Last watched: Harbour Lights",
				((TextView) topRow().findViewById(R.id.vod_history_record)).getText().toString());

		SKSharePerfance.getInstance().putInt("CurrentVersion", -1);
		assertEquals(View.GONE, topRow().findViewById(R.id.vod_record_container).getVisibility());
	}
}
