package com.belnelia.ffk;

import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKSharePerfance;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The main screen registers for push, then tags the device with the city code and aliases it with the user who logs in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends BackendTestBase {

    private static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushAgent")) {
            if (item.msg.equals(line)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCityCodeAndTheLoggedInUserReachThePushService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(PushAgent.getInstance(main).isRegistered());

        SKSharePerfance.getInstance().putString("citycodeConfig", "0755999");
        SKManager.getCityCode(main);
        waitFor(() -> logged("tags: [0755999]"));

        User user = new User();
        user.setId("9000001");
        user.setName("tester");
        SKManager.saveUserLoginInfo(user, "tester", null);
        waitFor(() -> logged("alias FFK_ID: tester"));
    }
}
