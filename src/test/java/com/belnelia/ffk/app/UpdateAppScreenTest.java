package com.belnelia.ffk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.UpdateAppActivity;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The updates screen as My apps opens it: the updates listed under the title, "No updates" once the last is installed, a failed download told. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppScreenTest extends BackendTestBase {

	private UpdateAppActivity open(String... packages) {
		ArrayList<AppInfoDownload> updates = new ArrayList<>();
		for (String p : packages) {
			updates.add(new AppInfoDownload(new Gson().fromJson("{name:'" + p + "',appFilePackage:'" + p
					+ "',apkFileUrl:'" + server.baseUrl() + "pages/" + p + ".apk'}", AppDetail.class)));
		}
		return Robolectric.buildActivity(UpdateAppActivity.class,
				new Intent().putExtra("downloadList", updates)).setup().get();
	}

	@Test
	public void noUpdatesShowsOnlyOnceTheLastUpdateIsInstalled() {
		String[] packages = { "com.example.chess", "com.example.weather" };
		UpdateAppActivity screen = open(packages);
		ListView list = (ListView) screen.findViewById(R.id.listview_list);
		View none = screen.findViewById(R.id.app_null);
		View updateAll = screen.findViewById(R.id.app_my_app_update_tip_all_text2);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.listitem_app_download_speed)).getText().toString());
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

	@Test
	public void anUpdateWhoseDownloadFailsIsReportedAsFailed() throws Exception {
		BoxStandIn box = new BoxStandIn().start();
		try {
			AppDetailJobTest.connectTheSavedBox();
			UpdateAppActivity screen = open("com.example.chess");
			ListView list = (ListView) screen.findViewById(R.id.listview_list);
			// each text the screen toasts, as the toast it reuses is given it
			List<String> toasts = new ArrayList<>();
			SKToast.toast = new Toast(screen) {
				@Override
				public void setText(CharSequence text) {
					toasts.add(text.toString());
				}

				@Override
				public void show() {
				}
			};
			// the store's server is gone when the box comes to fetch the APK
			server.stop();

			LocalPhotoViewingTest.tap(list.getChildAt(0).findViewById(R.id.listitem_app_main_tvname));
			waitFor(() -> toasts.contains(screen.getString(R.string.app_install_fail)));
			assertTrue(toasts.contains(screen.getString(R.string.app_download_fail)));
		} finally {
			SKToast.toast = null;
			Phone.freshSkEngine();
			box.stop();
		}
	}
}
