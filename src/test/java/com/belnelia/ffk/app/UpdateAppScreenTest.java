package com.belnelia.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.UpdateAppActivity;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The updates screen as My apps opens it: the updates listed under the title, "No updates" once the last is installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppScreenTest {

	@Test
	public void noUpdatesShowsOnlyOnceTheLastUpdateIsInstalled() {
		String[] packages = { "com.example.chess", "com.example.weather" };
		ArrayList<AppInfoDownload> updates = new ArrayList<>();
		for (String p : packages) {
			updates.add(new AppInfoDownload(new Gson().fromJson("{name:'" + p + "',appFilePackage:'" + p + "'}", AppDetail.class)));
		}
		UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class,
				new Intent().putExtra("downloadList", updates)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_list);
		View none = screen.findViewById(R.id.app_null);
		View updateAll = screen.findViewById(R.id.app_my_app_update_tip_all_text2);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertFalse(none.isShown());
		assertTrue(updateAll.isShown());
		assertTrue(screen.findViewById(R.id.recom_app_fl_titlebar).getTop()
				< screen.findViewById(R.id.load_more_list_view_ptr_frame).getTop());

		for (String p : packages) {
			Map<String, Object> installed = new HashMap<>();
			installed.put("progress", 0.0);
			installed.put("status", 1);
			installed.put("packageName", p);
			BaseApplication.eventBus.post(new EventAction(4004, installed));
		}
		assertTrue(none.isShown());
		assertFalse(updateAll.isShown());
	}
}
