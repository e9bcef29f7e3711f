package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.stub.backend.BackendServer;
import com.belnelia.stub.box.BoxStandIn;
import com.belnelia.stub.box.Phone;
import com.galtedex.dlna.device.Device;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKSharePerfance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cybergarage.net.HostInterface;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: the backend and box stand-ins run on 127.0.0.1, the app's settings point at them
 * as a user sets them (the service addresses that SystemSettingActivity stores, the saved
 * device), and the manifest's launcher activity starts. Each screen that comes up is printed
 * with its visible texts and saved as a PNG under target/screens/. README's start command runs
 * this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	private static BackendServer backend;
	private static BoxStandIn box;
	private int screen;

	@BeforeClass
	public static void startStandIns() throws Exception {
		// The port of the app's own default addresses, which the city lookup always uses (get_city_code_config).
		backend = BackendServer.start(8080);
		box = new BoxStandIn().start();
	}

	@AfterClass
	public static void stopStandIns() throws Exception {
		// The app's connection to the box ends with the run: its server and heartbeat stop.
		Phone.freshSkEngine();
		box.stop();
		backend.stop();
	}

	@Test
	public void theLauncherGoesThroughTheGuideAndTheDisclaimerToTheFiveTabs() throws Exception {
		pointTheAppAtTheStandIns();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		show(splash);
		// Robolectric runs no service by itself: the one the splash starts runs as Android runs it.
		Intent reminders = shadowOf(splash).getNextStartedService();
		Robolectric.buildService(SKReminderService.class, reminders).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

		Intent toGuide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		show(guide);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		show(guide);
		guide.findViewById(R.id.guide_start).performClick();

		Intent toMain = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertNotNull("the disclaimer", disclaimer);
		print("Disclaimer", disclaimer.getWindow().getDecorView());
		disclaimer.findViewById(R.id.disclaimer_sure_btn).performClick();
		assertFalse(disclaimer.isShowing());

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radiogroup);
		TabHost host = main.getTabHost();
		int[] buttons = { R.id.main_rb_vod, R.id.main_rb_live, R.id.main_rb_program, R.id.main_rb_discovery,
				R.id.main_rb_self };
		for (int i = 0; i < buttons.length; i++) {
			tabs.check(buttons[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, host.getCurrentTab());
			// Robolectric's host runs no embedded activities, so the tab's own intent starts its screen.
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			Activity tab = Robolectric.buildActivity(
					Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content)
					.setup().get();
			show(tab);
		}
		assertEquals("the city that the backend finds for this address", "0755999",
				SKSharePerfance.getInstance().getString("city_code", ""));
	}

	/** The service addresses as SystemSettingActivity stores them, from the server's own configuration; the saved box. */
	private static void pointTheAppAtTheStandIns() throws Exception {
		URL config = new URL(backend.baseUrl() + "config/getPram?PramName=serverConfig");
		try (Reader in = new InputStreamReader(config.openStream(), StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("datas")) {
				JsonObject pram = e.getAsJsonObject();
				ManagerUtil.setServerAddr(pram.get("pramKey").getAsString(), pram.get("pramValue").getAsString());
			}
		}
		Device device = new Device("Box", BoxStandIn.HOST, "", FFKDeviceType.SKBOX);
		device.setSkDeviceType("adb devtype");
		device.setPort("10079");
		device.saveHistoryDevice();
		// UPnP searches go out on the loopback interface only.
		HostInterface.setInterface(BoxStandIn.HOST);
	}

	private void show(Activity activity) throws Exception {
		show(activity, activity.getClass().getSimpleName());
	}

	private void show(Activity activity, String name) throws Exception {
		// Lets the screen's requests to the stand-ins come back before it is shown.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		print(name, root);
		File dir = new File("target/screens");
		dir.mkdirs();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++screen, name)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(String name, View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("== " + name + ": " + texts);
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
