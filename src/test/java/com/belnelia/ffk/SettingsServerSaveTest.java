package com.belnelia.ffk;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioButton;

import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
