package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.SKServiceAgentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The first start goes from the splash through the guide pages to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchGuideTest {

	@Test
	public void theFirstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() {
		SKServiceAgentConfig.getInstance().setCustomType(VersionType.FFK);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		Intent toGuide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		View start = guide.findViewById(R.id.guide_start);
		assertEquals(View.GONE, start.getVisibility());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
