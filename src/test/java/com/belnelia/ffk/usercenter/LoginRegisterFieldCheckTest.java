package com.belnelia.ffk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfRegisterActivity;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.framework.util.SKToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checks the sign-in and registration screens make before they ask the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterFieldCheckTest {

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
}
