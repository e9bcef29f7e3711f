package com.belnelia.ffk.live;

import static org.junit.Assert.assertEquals;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.SKTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * The live details screen shows one guide page a day: seven days back, today on page 7 (labelled
 * so), three days ahead, on the server's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideDayPagesTest {

    @After
    public void resetClock() {
        BaseApplication.deltatime = 0;
    }

    @Test
    public void elevenDaysWithTodayOnPageSevenAcrossAMonthEnd() {
        Calendar serverNow = Calendar.getInstance();
        serverNow.set(2024, Calendar.MARCH, 2, 10, 0, 0);
        BaseApplication.deltatime = (serverNow.getTimeInMillis() - System.currentTimeMillis()) / 1000;

        List<Calendar> pages = SKTimeUtils.getTime(7, 3);

        assertEquals(11, pages.size());
        assertEquals(Calendar.MARCH, pages.get(7).get(Calendar.MONTH));
        assertEquals(2, pages.get(7).get(Calendar.DATE));
        assertEquals(1, pages.get(6).get(Calendar.DATE));
        assertEquals(Calendar.FEBRUARY, pages.get(5).get(Calendar.MONTH));
        assertEquals(29, pages.get(5).get(Calendar.DATE));
        assertEquals(24, pages.get(0).get(Calendar.DATE));
        assertEquals(5, pages.get(10).get(Calendar.DATE));
        for (int i = 1; i < pages.size(); i++) {
            Calendar expected = (Calendar) pages.get(i - 1).clone();
            expected.add(Calendar.DATE, 1);
            assertEquals(expected.get(Calendar.DAY_OF_YEAR), pages.get(i).get(Calendar.DAY_OF_YEAR));
        }
    }
}
