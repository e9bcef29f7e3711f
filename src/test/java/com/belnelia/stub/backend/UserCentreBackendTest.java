package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.request.HelpTweetParameters;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.PhoneExistParameters;
import com.belnelia.transport.usercenter.request.SMSActCodeParameters;
import com.belnelia.transport.usercenter.request.UserAccountListParameters;
import com.belnelia.transport.usercenter.request.UserAccountUnBindParameters;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.transport.usercenter.request.UserPasswordFindParameters;
import com.belnelia.transport.usercenter.request.UserRegisterParameters;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.transport.usercenter.response.UsertJson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts: register with an SMS code, log in, find a password, bind social accounts; feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreBackendTest extends BackendTestBase {

    private int phoneExists(String phone) {
        final PhoneExistParameters p = new PhoneExistParameters();
        p.setPhone(phone);
        return call(l -> SKUserCenterAgent.getInstance().getPhoneExist(p, l)).bean.getRet();
    }

    private String smsCode(String phone) {
        final SMSActCodeParameters p = new SMSActCodeParameters();
        p.setPhone(phone);
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().getSMSActCode(p, l)).bean.getRet());
        return server.smsCode(phone);
    }

    private UsertJson register(String phone, String code, String password) {
        final UserRegisterParameters p = new UserRegisterParameters();
        p.setPhone(phone);
        p.setSmsActCode(code);
        p.setPassword(password);
        p.setLogin("1");
        p.setPhoneCheck("0");
        return (UsertJson) call(l -> SKUserCenterAgent.getInstance().getRegister(p, l)).bean;
    }

    private UsertJson login(String name, String password, String userType) {
        final UserLoginParameters p = new UserLoginParameters();
        p.setName(name);
        p.setPassword(password);
        p.setUserType(userType);
        p.setVerifyCount(100);
        p.setLoginDays(1);
        return (UsertJson) call(l -> SKUserCenterAgent.getInstance().getUserLoginInfo(p, l)).bean;
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        String phone = "13912345678";
        assertEquals(0, phoneExists(phone));
        String code = smsCode(phone);
        assertEquals(BackendServer.WRONG_SMS_CODE, register(phone, "000000".equals(code) ? "111111" : "000000", "secret1").getRet());

        UsertJson registered = register(phone, code, "secret1");
        assertEquals(0, registered.getRet());
        assertFalse(registered.getResult().getTicket().isEmpty());
        assertEquals(1, phoneExists(phone));

        assertEquals(BackendServer.WRONG_PASSWORD, login(phone, "secret2", "").getRet());
        UsertJson loggedIn = login(registered.getResult().getName(), "secret1", "");
        assertEquals(0, loggedIn.getRet());
        assertEquals(phone, loggedIn.getResult().getPhone());
    }

    @Test
    public void findAPasswordWithTheSmsCode() {
        final UserPasswordFindParameters unknown = new UserPasswordFindParameters();
        unknown.setPhone("13700000000");
        unknown.setSmsActCode("123456");
        unknown.setPassword("whatever");
        assertEquals(BackendServer.UNKNOWN_USER,
                call(l -> SKUserCenterAgent.getInstance().getPasswordFind(unknown, l)).bean.getRet());

        String phone = "13811112222";
        register(phone, smsCode(phone), "first1");
        final UserPasswordFindParameters p = new UserPasswordFindParameters();
        p.setPhone(phone);
        p.setSmsActCode(smsCode(phone));
        p.setPassword("second2");
        p.setLoginDays(1);
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().getPasswordFind(p, l)).bean.getRet());
        assertEquals(BackendServer.WRONG_PASSWORD, login(phone, "first1", "").getRet());
        assertEquals(0, login(phone, "second2", "").getRet());
    }

    @Test
    public void aSocialAccountIsBoundThenLogsIn() {
        final List<Message> messages = new ArrayList<Message>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        SKManager.loginParameter(screen, "QQ-open-77", "token", "QQ", "QQ_APP_ID_PLACEHOLDER");
        waitFor(() -> !messages.isEmpty());
        assertEquals(1202, messages.get(0).what);
        assertEquals("QQ-open-77", ((ThirdUserBean) messages.get(0).obj).getOpenUserId());

        String phone = "13533334444";
        User owner = register(phone, smsCode(phone), "mine12").getResult();
        final UserLoginBindParameters bind = new UserLoginBindParameters();
        bind.setOpenUserId("QQ-open-77");
        bind.setName(phone);
        bind.setPassword("mine12");
        bind.setTicket("");
        bind.setLoginDays(1);
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().user_bindOpen(bind, l)).bean.getRet());

        UsertJson viaQQ = login("QQ-open-77", "token", "QQ");
        assertEquals(0, viaQQ.getRet());
        assertEquals(owner.getId(), viaQQ.getResult().getId());

        final UserAccountListParameters list = new UserAccountListParameters();
        list.setTicket(viaQQ.getResult().getTicket());
        AccountListJson accounts = (AccountListJson) call(l -> SKUserCenterAgent.getInstance().user_listOpen(list, l)).bean;
        assertEquals("QQ", accounts.getResult().get(0).getUserType());

        final UserAccountUnBindParameters unbind = new UserAccountUnBindParameters();
        unbind.setOpenUserId("QQ-open-77");
        BaseJsonBean unbound2 = call(l -> SKUserCenterAgent.getInstance().user_unbindOpen(unbind, l)).bean;
        assertTrue(BaseJsonBean.checkResult(unbound2));
        assertEquals(3076, login("QQ-open-77", "token", "QQ").getRet());
    }

    @Test
    public void feedbackIsPostedAndKept() {
        final HelpTweetParameters p = new HelpTweetParameters();
        p.setType(1);
        p.setDetail("The guide skips a day");
        p.setContactWay(1);
        p.setContactInfo("13800000001");
        p.setRomVersion("1.0");
        p.setAppVersion("1.0");
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().getHelpTweet(p, l)).bean.getRet());
        assertEquals("The guide skips a day", server.feedback().get(0).get("detail").getAsString());
    }
}
