package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belnelia.ffk.service.UpdateService;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.transport.SKAppUpdateAgent;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;
import com.belnelia.transport.usercenter.response.AppUpdateJson;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's update check: an older install is offered the newer version, whose "Update" has
 * UpdateService fetch the file and open the installer on it; a current install is offered nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateBackendTest extends BackendTestBase {

    @Test
    public void aNewerVersionIsOfferedOnlyToOlderInstallsAndUpdateInstallsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAgent.getInstance(activity).checkVersionUpdate(false, "belnelia");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster programme guide and bug fixes.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final UpdateService service = Robolectric.buildService(UpdateService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("ffk-update.apk", install.getData().getLastPathSegment());
        assertEquals(4096, new File(install.getData().getPath()).length());

        final AppUpdateParameters p = new AppUpdateParameters();
        p.setVersion("3");
        p.setApplication("3_com.belnelia.ffk_2");
        p.setTerminaltype(3);
        p.setSystem("010");
        assertTrue(((AppUpdateJson) call(l -> SKAppUpdateAgent.getInstance().getAppUpdate(p, l)).bean)
                .getUpdateinfo().isEmpty());
    }
}
