/*
 * Help web page that loads the address stored in preferences under the application service-type
 * key and titles itself with the market help string.
 */
package com.belnelia.ffk.live.activity;

import com.belnelia.ffk.R;
import com.belnelia.ffk.WebViewActivity;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

public class MethodMarketActivity extends WebViewActivity {

	@Override
	protected void initUrl() throws Exception {
		String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_fd_application.getValue(), "");
		loadUrl(url);
	}
	
	@Override
	protected void initTitleTextView() throws Exception {
		mTvTitle.setText(getString(R.string.help_market));
	}
	
}
