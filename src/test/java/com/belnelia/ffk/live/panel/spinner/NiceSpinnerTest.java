package com.belnelia.ffk.live.panel.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;

/** The contact type of the problem report: the spinner's text is the entry chosen from its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NiceSpinnerTest {

    @Test
    public void theChosenEntryBecomesTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiceSpinner spinner = new NiceSpinner(activity, null);
        activity.setContentView(spinner);
        spinner.attachDataSource(Arrays.asList("QQ", "Phone", "E-mail"));
        assertEquals("QQ", spinner.getText().toString());

        spinner.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        popup.performItemClick(2);
        assertEquals("E-mail", spinner.getText().toString());
    }
}
