package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The settings screen keeps the server chosen there as the base address of the agents. */
@RunWith(RobolectricTestRunner.class)
public class SettingsServerSaveTest {

	@Test
	public void theSettingsScreenSavesTheChosenServerAsABaseAddress() {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		((RadioButton) settings.findViewById(R.id.inner)).setChecked(true);
		((EditText) settings.findViewById(R.id.editText1)).setText("127.0.0.1:9000/epg");
		settings.findViewById(R.id.button_ok).performClick();

		assertEquals("http://127.0.0.1:9000/epg/",
				SKSharePerfance.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), null));
		assertEquals("127.0.0.1:9000/epg", SKSharePerfance.getInstance().getString("testServerConfig", null));
	}

	/** The IR panel's hints read whole on their fields, and its Send buttons show whole in their rows. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theIrPanelsHintsReadWholeAndItsButtonsShowWhole() {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		for (int id : new int[] {R.id.userIdEdit, R.id.keyCodeEdit, R.id.userIdEdit1, R.id.keyCodeEdit1, R.id.userIdEdit2,
				R.id.keyCodeEdit2, R.id.keyTypeEdit22, R.id.userIdEdit22, R.id.keyCodeEdit22}) {
			EditText field = (EditText) settings.findViewById(id);
			String hint = field.getHint().toString();
			assertTrue(hint, field.getPaint().measureText(hint)
					<= field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
			assertTrue(hint, GuestFavoritesAndHistoryTest.readsWhereDrawn(field, field.getCurrentHintTextColor()));
		}
		for (int id : new int[] {R.id.sendKeyCode, R.id.sendKeyCode1, R.id.sendKeyCode2, R.id.sendKeyCode22}) {
			View send = settings.findViewById(id);
			assertTrue(send.getTop() >= 0 && send.getBottom() <= ((View) send.getParent()).getHeight());
		}
	}
}
