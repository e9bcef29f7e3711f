package com.belnelia.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.usercenter.activity.SelfForgetActivity;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfRegisterActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.stub.backend.BackendTestBase;
import com.belnelia.transport.framework.util.SKToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checks the sign-in and registration screens make before they ask the server, and what the forgotten-password screen says of its answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterFieldCheckTest extends BackendTestBase {

	@Before
	public void freshToast() {
		SKToast.toast = null;
	}

	private static String login(SelfLoginActivity activity, String num, String password) {
		((LoginRegisterItemView) activity.findViewById(R.id.holder_lriv_login_num)).getEtNum().setText(num);
		((LoginRegisterItemView) activity.findViewById(R.id.holder_lriv_login_password)).getEtNum().setText(password);
		activity.findViewById(R.id.holder_btn_login).performClick();
		ShadowLooper.idleMainLooper();
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWantsBothFieldsOfSixCharacters() {
		SelfLoginActivity activity = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();

		assertEquals(activity.getString(R.string.self_account_not_null), login(activity, "13812345678", "  "));
		assertEquals(activity.getString(R.string.account_pwd_min_tips), login(activity, "13812345678", "12345"));
		assertEquals(activity.getString(R.string.account_pwd_min_tips), login(activity, "12345", "123456"));
	}

	@Test
	public void registrationAsksForACodeOnlyForAValidPhoneNumber() {
		SelfRegisterActivity activity = Robolectric.buildActivity(SelfRegisterActivity.class).setup().get();
		LoginRegisterItemView num = (LoginRegisterItemView) activity.findViewById(R.id.holder_lriv_forget_num);
		Button code = ((LoginRegisterItemView) activity.findViewById(R.id.holder_lriv_forget_code)).getBtnCode();

		num.getEtNum().setText("12812345678");
		code.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.self_please_input_valid_phone_number),
				String.valueOf(ShadowToast.getTextOfLatestToast()));

		SKToast.toast = null;
		ShadowToast.reset();
		num.getEtNum().setText("13812345678");
		code.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowToast.showedToast(activity.getString(R.string.self_please_input_valid_phone_number)));
	}

	/** The forgotten-password screen, opened from sign-in. */
	private static SelfForgetActivity forgotPassword() {
		SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
		LocalPhotoViewingTest.tap(login.findViewById(R.id.holder_ll_login_forget));
		return Robolectric.buildActivity(SelfForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Asks on the screen for a code sent to the number; the code the server then holds. */
	private String codeSent(SelfForgetActivity forget, String num) {
		String before = server.smsCode(num);
		((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_forget_num)).getEtNum().setText(num);
		LocalPhotoViewingTest.tap(((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_forget_code)).getBtnCode());
		waitFor(() -> server.smsCode(num) != null && !server.smsCode(num).equals(before));
		return server.smsCode(num);
	}

	@Test
	public void aPasswordResetTheServerRefusesSaysWhyAndNotThatThePasswordChanged() {
		SelfForgetActivity forget = forgotPassword();
		String code = codeSent(forget, "13800000001");
		((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_forget_code)).getEtNum().setText(code);
		LocalPhotoViewingTest.tap(forget.findViewById(R.id.holder_btn_forget_next));
		waitFor(() -> forget.findViewById(R.id.holder_btn_next_confirm) != null);
		// meanwhile a new code is asked for the same number on another phone, so the one typed is wrong now
		codeSent(forgotPassword(), "13800000001");

		((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_next_password)).getEtNum().setText("newpass1");
		((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_next_repassword)).getEtNum().setText("newpass1");
		LocalPhotoViewingTest.tap(forget.findViewById(R.id.holder_btn_next_confirm));
		String sent = forget.getString(R.string.please_notice_receive);
		waitFor(() -> !sent.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("wrong SMS code", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());

		// with the server out of reach the screen says the password did not change
		server.stop();
		LocalPhotoViewingTest.tap(forget.findViewById(R.id.holder_btn_next_confirm));
		String changed = forget.getString(R.string.modify_password_success);
		String failed = forget.getString(R.string.info_modify_password_failure);
		waitFor(() -> changed.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
				|| failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(failed, String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
	}
}
