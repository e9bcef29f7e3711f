package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.transport.SKAppUpdateAgent;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;
import com.belnelia.transport.usercenter.response.AppUpdateJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's update check: an older install is offered the newer version, a current one is not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBackendTest extends BackendTestBase {

    @Test
    public void aNewerVersionIsOfferedOnlyToOlderInstalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAgent.getInstance(activity).checkVersionUpdate(false, "belnelia");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster programme guide and bug fixes.", shadowOf(dialog).getMessage().toString());

        final AppUpdateParameters p = new AppUpdateParameters();
        p.setVersion("3");
        p.setApplication("3_com.belnelia.ffk_2");
        p.setTerminaltype(3);
        p.setSystem("010");
        assertTrue(((AppUpdateJson) call(l -> SKAppUpdateAgent.getInstance().getAppUpdate(p, l)).bean)
                .getUpdateinfo().isEmpty());
    }
}
