package com.belnelia.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belnelia.stub.backend.BackendTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture from the backend, asked for by a background thread. */
@RunWith(RobolectricTestRunner.class)
public class CustormImageViewTest extends BackendTestBase {

	@Test
	public void aPictureAskedForOffTheMainThreadStillShows() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CustormImageView view = new CustormImageView(screen);
		screen.setContentView(view);
		AtomicReference<Throwable> failed = new AtomicReference<Throwable>();
		Thread loader = new Thread(() -> {
			try {
				view.setImageHttpUrl(screen, server.baseUrl() + "pages/logo_101.png");
			} catch (Throwable e) {
				failed.set(e);
			}
		});
		loader.start();
		loader.join();
		assertNull(failed.get());
		waitFor(() -> view.getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getDrawable() != null);
	}
}
