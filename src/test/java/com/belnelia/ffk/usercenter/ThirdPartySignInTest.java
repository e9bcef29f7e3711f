package com.belnelia.ffk.usercenter;

import static com.belnelia.ffk.usercenter.UserCentreScreensTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.AccountManageActivity;
import com.belnelia.ffk.usercenter.activity.LoginBindActivity;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.ffk.usercenter.activity.SelfInfoActivity;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfPhotoActivity;
import com.belnelia.ffk.usercenter.activity.UniteLoginActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.util.Session;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** QQ, WeChat and Weibo sign-in from the Me tab's screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdPartySignInTest extends BackendTestBase {

    @After
    public void signOut() {
        SKManager.removeUserLoginInfo(null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((LoginRegisterItemView) screen.findViewById(field)).getEtNum().setText(text);
    }

    /** Whether the picture shows what the backend served. */
    private static boolean served(View picture) {
        return ((ImageView) picture).getDrawable() instanceof GlideBitmapDrawable;
    }

    @Test
    public void aFirstQqSignInIsBoundAndTheNextSignsInAtOnceWithTheAccountsPicture() {
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.layout_unlogin).performClick();
        final SelfLoginActivity login = next(me, SelfLoginActivity.class);
        login.findViewById(R.id.btn_qq).performClick();
        waitFor(login::isFinishing);

        final UniteLoginActivity unite = next(login, UniteLoginActivity.class);
        waitFor(() -> served(unite.findViewById(R.id.iv_unite_head_icon)));
        assertEquals("QQ friend", ((TextView) unite.findViewById(R.id.tv_unite_type)).getText().toString());
        unite.findViewById(R.id.btn_unite_link).performClick();
        LoginBindActivity bind = next(unite, LoginBindActivity.class);
        // the fields first, then Login, then Forgot password; the number line starts empty
        int[] order = { R.id.holder_lriv_login_num, R.id.holder_lriv_login_password, R.id.holder_btn_login, R.id.holder_ll_login_forget };
        for (int i = 1; i < order.length; i++) {
            assertTrue(top(bind.findViewById(order[i - 1])) < top(bind.findViewById(order[i])));
        }
        assertEquals("", ((TextView) bind.findViewById(R.id.holder_tv_login_num)).getText().toString());
        type(bind, R.id.holder_lriv_login_num, "13800000001");
        type(bind, R.id.holder_lriv_login_password, "demo123");
        bind.findViewById(R.id.holder_btn_login).performClick();
        waitFor(() -> Session.getInstance().isLogined());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        final SelfActivity signedIn = Robolectric.buildActivity(SelfActivity.class).setup().get();
        assertEquals("Demo", ((TextView) signedIn.findViewById(R.id.controller_login_tv_nick)).getText().toString());
        waitFor(() -> served(signedIn.findViewById(R.id.controller_login_Iv_icon)));
        signedIn.findViewById(R.id.layout_login).performClick();
        SelfInfoActivity info = next(signedIn, SelfInfoActivity.class);
        assertTrue(((TextView) info.findViewById(R.id.modify_tv_password)).getText().toString().matches("\\*+"));
        info.findViewById(R.id.layout_unlogin).performClick();
        SelfPhotoActivity photo = next(info, SelfPhotoActivity.class);
        final View portrait = ((ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitFor(() -> served(portrait));

        SKManager.removeUserLoginInfo(null);
        final SelfLoginActivity again = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        again.findViewById(R.id.btn_qq).performClick();
        waitFor(() -> Session.getInstance().isLogined());
        waitFor(again::isFinishing);
        assertEquals("9000001", Session.getInstance().getUserInfo().getId());
    }

    @Test
    public void weChatAndWeiboAreBoundFromTheAccountScreen() {
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        type(login, R.id.holder_lriv_login_num, "13800000001");
        type(login, R.id.holder_lriv_login_password, "demo123");
        login.findViewById(R.id.holder_btn_login).performClick();
        waitFor(() -> Session.getInstance().isLogined());

        final AccountManageActivity accounts = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        waitFor(() -> accounts.findViewById(R.id.account_manage_container).isShown());
        final TextView wx = (TextView) accounts.findViewById(R.id.tv_account_wx_bind);
        wx.performClick();
        waitFor(() -> "Unbind".equals(wx.getText().toString()));
        final TextView sina = (TextView) accounts.findViewById(R.id.tv_account_sina_bind);
        sina.performClick();
        waitFor(() -> "Unbind".equals(sina.getText().toString()));
        assertTrue(((TextView) accounts.findViewById(R.id.tv_account_wx_nick)).getText().toString().startsWith("WX user"));
        assertTrue(((TextView) accounts.findViewById(R.id.tv_account_sina_nick)).getText().toString().startsWith("SW user"));
        assertEquals("Not bound", ((TextView) accounts.findViewById(R.id.tv_account_qq_bind)).getText().toString());

        wx.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        // the explanation first, then Cancel and Unbind side by side
        View why = sure.findViewById(R.id.unbind_tv_des1);
        View no = sure.findViewById(R.id.unbind_native_btn);
        View yes = sure.findViewById(R.id.unbind_sure_btn);
        assertTrue(top(why) < top(no) && top(no) == top(yes) && no.getRight() <= yes.getLeft());
        yes.performClick();
        waitFor(() -> "Not bound".equals(wx.getText().toString()));
        assertTrue(GuestFavoritesAndHistoryTest.reads(wx));
    }
}
