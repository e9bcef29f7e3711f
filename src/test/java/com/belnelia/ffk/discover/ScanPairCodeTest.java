package com.belnelia.ffk.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.activity.DiscoveryActivity;
import com.belnelia.ffk.discover.activity.ScanActivity;
import com.galtedex.multiscreen.devicelist.paircode.PaircodeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;
import com.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Discover's scan: a box's pair code in front of the camera comes back to the caller as the box. */
@RunWith(RobolectricTestRunner.class)
public class ScanPairCodeTest {

	@After
	public void takeAwayTheCode() {
		CameraManager.setPreviewFrame(null);
	}

	private static Bitmap qrCode(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		int[] pixels = new int[240 * 240];
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				pixels[y * 240 + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPairCodeIsReadAndHandedBackAsTheBox() throws Exception {
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		// The phone is on vibrate, so the scan screen vibrates instead of loading its beep.
		((AudioManager) discovery.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		discovery.findViewById(R.id.discov_main_scan).performClick();
		Intent toCapture = shadowOf(discovery).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), toCapture.getComponent().getClassName());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
		Intent toScan = shadowOf(capture).getNextStartedActivityForResult().intent;
		ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, toScan).setup();
		ScanActivity scan = controller.get();

		CameraManager.setPreviewFrame(qrCode("http://pair.box/?pv=3&dn=Living%20room%20box&nc=0"
				+ "&di=127.0.0.1&nn=HomeWifi&np=c2VjcmV0IQ==&ci=00:11:22:33:44:55&ty=1"));
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(4, shadowOf(scan).getResultCode());
		Intent result = shadowOf(scan).getResultIntent();
		ArrayList<PaircodeInfo> boxes = (ArrayList<PaircodeInfo>) result.getExtras().get("PaircodeInfos");
		assertEquals(1, boxes.size());
		assertEquals("Living room box", boxes.get(0).getDevName());
		assertEquals("127.0.0.1", boxes.get(0).getDevIp());
		assertEquals("HomeWifi", boxes.get(0).getNetworkName());
		assertEquals("c2VjcmV0IQ==", boxes.get(0).getNetworkPwd());

		shadowOf(capture).receiveResult(toScan, 4, result);
		assertEquals(4, shadowOf(capture).getResultCode());
		assertEquals(result, shadowOf(capture).getResultIntent());
	}
}
