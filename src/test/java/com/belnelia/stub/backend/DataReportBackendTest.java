package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.ManagerUtil;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.Session;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Collected events go up on the collection strategy's timer, and leave the phone once taken. */
@RunWith(RobolectricTestRunner.class)
public class DataReportBackendTest extends BackendTestBase {

    @Test
    public void startEventIsReportedOnTheTimer() {
        final UserLoginParameters login = new UserLoginParameters();
        login.setName("9000001");
        login.setPassword("demo123");
        User user = ((UsertJson) call(l -> SKUserCenterAgent.getInstance().getUserLoginInfo(login, l)).bean).getResult();
        Session.getInstance().setUserInfo(user);
        Session.getInstance().setLogined(true);
        ManagerUtil.setTerminalAddr("collectionStrategy", "interval=1");
        // another user's event, kept on the phone: it isn't sent, so it stays
        BaseApplication.dataReportDBHelper.add("2026-12-01 10:00:00", "start", "ffk", "9000002", "phone", "", "", "", "");

        DataReportManager.getmInstance().postStartInfo();
        DataReportManager.getmInstance().postData2System();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !server.reports().isEmpty());

        JsonObject report = server.reports().get(0);
        assertEquals("ffk", report.getAsJsonObject("header").get("appkey").getAsString());
        assertEquals("start", report.getAsJsonArray("event").get(0).getAsJsonObject().get("tag").getAsString());
        waitFor(() -> BaseApplication.dataReportDBHelper.findList("9000001").isEmpty());
        assertEquals(1, BaseApplication.dataReportDBHelper.findList("9000002").size());
    }

    @Test
    public void aGuestsStartIsReportedOnceSignedIn() {
        ManagerUtil.setTerminalAddr("collectionStrategy", "interval=1");
        Robolectric.buildActivity(MainActivity.class).setup();
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        ((LoginRegisterItemView) login.findViewById(R.id.holder_lriv_login_num)).getEtNum().setText("9000001");
        ((LoginRegisterItemView) login.findViewById(R.id.holder_lriv_login_password)).getEtNum().setText("demo123");
        login.findViewById(R.id.holder_btn_login).performClick();
        waitFor(() -> Session.getInstance().isLogined());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !server.reports().isEmpty());
        JsonObject report = server.reports().get(0);
        assertEquals("", report.getAsJsonObject("header").get("user_id").getAsString());
        assertEquals("start", report.getAsJsonArray("event").get(0).getAsJsonObject().get("tag").getAsString());
    }
}
