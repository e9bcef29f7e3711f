package com.belnelia.ffk.app.util;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.APPUserOperaParameters;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;

/**
 * The app store's shared button logic: the download button's look for a DownLoadStatus code, what
 * a tap on it does, the report of a user's action on an app, and opening an app on the box.
 */
public class AppUtils {

	private static final String TAG = AppUtils.class.getName();

	/**
	 * Shows a DownLoadStatus code on the download button, as the app detail page does.
	 */
	public static void showDownloadBtnStatus(BaseActivity activity, CircularProgressButton button, int status) {
		switch (status) {
		case 1:
			button.setState(CircularProgressButton.State.IDLE, activity.getString(R.string.app_is_downloading), null);
			button.setEnabled(false);
			break;
		case 3:
			button.setState(CircularProgressButton.State.IDLE, activity.getString(R.string.app_is_downloaded), null);
			button.setEnabled(true);
			break;
		case 6:
			button.setState(CircularProgressButton.State.COMPLETE, activity.getString(R.string.app_open_on_tv), null);
			button.setEnabled(true);
			break;
		case 7:
			button.setState(CircularProgressButton.State.IDLE, activity.getString(R.string.app_is_waite_download), null);
			button.setEnabled(false);
			break;
		default:
			button.setState(CircularProgressButton.State.IDLE, activity.getString(R.string.app_download_tv), null);
			button.setEnabled(true);
			break;
		}
	}

	/**
	 * A tap on the download button of a row whose status was captured at bind time: a running
	 * download is left alone, an installed app is opened on the box, anything else is installed
	 * on the box.
	 */
	public static void downloadBtnClick(BaseActivity activity, int status, AppDetail app,
			CircularProgressButton button) {
		if (status == 1 || status == 7) {
			SKToast.makeTextShort(activity, R.string.app_is_downloading);
		} else if (status == 6 && button.getState() == CircularProgressButton.State.COMPLETE) {
			if (STBManager.getInstance().startApp(activity, app.getAppFilePackage(), app.getName(),
					app.getCommand())) {
				SKToast.makeTextShort(activity, R.string.app_open_string);
				submitUserOpera(app, "3");
				CommonUtils.startTvRemoteActivity(activity, app, false);
			}
		} else {
			button.setState(CircularProgressButton.State.IDLE, activity.getString(R.string.app_is_waite_download), null);
			button.setEnabled(false);
			SKToast.makeTextShort(activity, R.string.app_download_start);
			STBManager.getInstance().installApp(app.getApkFileUrl(), app.getAppFilePackage(), app.getName(),
					app.getVersionCode());
			submitUserOpera(app, "1");
		}
	}

	/**
	 * Reports a user's action on an app to the store ("1" download, "3" open), with the connected
	 * box's MAC address.
	 */
	public static void submitUserOpera(AppDetail app, String optType) {
		if (app == null) {
			return;
		}
		APPUserOperaParameters parameters = new APPUserOperaParameters();
		parameters.setPackageName(app.getAppFilePackage());
		parameters.setAppId(app.getAppId());
		parameters.setOptType(optType);
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device != null) {
			parameters.setDeviceMac(device.getMac());
		}
		SKAppStoreAgent.getInstance().submitUserOpera(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
			}

			@Override
			public void onError(SKError error) {
				SKLog.e(TAG, "submitUserOpera: " + error.getRetInfo());
			}
		});
	}

	/**
	 * Sends an app's start command to the connected box, in the form FlyParams gives its
	 * commands: the package's alias and the command line in base64.
	 */
	public static void pushToTV(String packageName, String cmd) {
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device == null || SKTextUtil.isNull(cmd)) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:5,");
		buffer.append("encrypt:base64,");
		buffer.append("alias:" + packageName + ".apk,");
		buffer.append("appUrl:" + SKTextUtil.encodeByBase64(cmd));
		new SlideDataSendAndReceive(device).sendMsgToTV(new SynCommand(buffer.toString()));
	}
}
