/*
 * Builds the text commands sent to the set-top box: short key=value strings for key events, live
 * playback and user ids, and a fixed four-field form for anything that launches or signals an app
 * there. The four-field builders each fill a FlyBean, base64-encode an Android shell command (am
 * start, am broadcast or monkey) into appUrl, and write only appType, encrypt, alias and appUrl,
 * in that order, as comma-separated name:value pairs. The two getDvbDelayJson overloads also write
 * BaseApplication.isYaHa, so whichever ran last decides that shared flag. The ticket-taking
 * builders fall back to the logged-in user's ticket from Session.
 */
package com.belnelia.ffk.utils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

public class FlyParams {
	private static final String MY_APPLICATION = "com.android.momokan3";
	private static final String ACTION_AM = "com.android.am";

    /**
     * Returns a plain key=value line; for example 24 gives "keycode=24".
     */
    public static String getKeyevent(int keyevent) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("keycode=" + keyevent);
		return buffer.toString();
	}

	public static String getEasystatus() {
		return "";
	}

	public static String getEasySet(String easysetStr) {
		return easysetStr;
	}

	/**
	 * playtype=live&onId=xx&tsId=xx&serviceId=xx
	 */
	public static String getDvbDelayJson(int onId, int tsId, int serviceId) {
		// Clears the shared isYaHa flag that the String overload sets, so later readers of the
		// flag see a live request.
		BaseApplication.isYaHa = false;
		StringBuffer buffer = new StringBuffer();
		// For onId 1, tsId 2 and serviceId 3 the result is
		// "playtype=live&onId=1&tsId=2&serviceId=3".
		buffer.append("playtype=live&onId=" + onId + "&tsId=" + tsId
				+ "&serviceId=" + serviceId);
		return buffer.toString();
	}

	/**
	 * 打开am
	 */
	public static String getOpenAMJson(String ticket, String data) {
		// Only a ticket that SKTextUtil.isNull reports is replaced: first with the two-character
		// literal "" so the shell argument is never missing, then with the session ticket when a
		// user is logged in and has user info.
		if (SKTextUtil.isNull(ticket)) {
			ticket = "\"\"";
			Session session = Session.getInstance();
			User userInfo = session.getUserInfo();
			if (session.isLogined() && userInfo != null) {
				// 设置ticket
				ticket = userInfo.getTicket();
			}
		}

		FlyBean bean = new FlyBean();
		bean.action = ACTION_AM;
        // monkey launches package data with one event and passes the ticket as a string extra;
        // data also builds the alias, so data "a.b" gives alias "a.b.apk".
        String command = "monkey -p " + data + " 1" + " --es ticket " + ticket;
		bean.appUrl = SKTextUtil.encodeByBase64(command);
		bean.alias = data + ".apk";
		bean.encrypt = "base64";
		bean.appType = "5";

		// The field order appType, encrypt, alias, appUrl is the same in every four-field builder,
		// and appUrl, the only encoded value, always comes last.
		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	public static String getDvbPlayBackJson(String serviceId, long startTime,
			long endTime, long idx) {

		FlyBean bean = new FlyBean();
		bean.action = "com.android.action.playback";
		bean.alias = "com.android.livetv.apk";
		// startTime, endTime and the offset idx go in as the decimal text of the longs, passed as
		// string extras.
		bean.appUrl = SKTextUtil.encodeByBase64("am start -a com.android.action.livetv --es viewType shikehudong --es serviceId "
				+ serviceId + " --es startTime " + startTime + " --es endTime "
				+ endTime + " --es offset " + idx);
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	public static String getNetworkVideoJson(String videoName, String url) {

		FlyBean bean = new FlyBean();
		bean.action = "com.belnelia.video.player";
		// Here alias holds a broadcast command string instead of an .apk name; it is still sent
		// unencoded in the alias field.
		bean.alias = "am broadcast -a com.belnelia.tvliveremote.openapp.apk";
		bean.appUrl = SKTextUtil
				.encodeByBase64("am start -a com.belnelia.video.player --es url "
						+ url + " --es title " + videoName);
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	/**
	 * 雅哈
	 * 
	 * @param serviceId
	 * @param seekTime
	 * @return
	 */
	public static String getDvbDelayJson(String serviceId, long seekTime) {
		// Sets the shared isYaHa flag; the int overload clears it.
		BaseApplication.isYaHa = true;
		FlyBean bean = new FlyBean();
		bean.action = "com.android.action.timeshift";
		bean.alias = "com.android.livetv.apk";
		// Unlike the int overload, this uses the four-field form and carries a single seekTime
		// instead of start and end times.
		bean.appUrl = SKTextUtil.encodeByBase64("am start -a com.android.action.livetv --es viewType shikehudong --es serviceId "
				+ serviceId + " --es seekTime " + seekTime);
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	/**
	 * 打开摸摸看应用
	 */
	public static String getOpenMyApplication(String ticket) {
		// Same ticket fallback as getOpenAMJson; the ticket ends up as the only extra of an am
		// start on action com.android.mytv.
		if (SKTextUtil.isNull(ticket)) {
			ticket = "\"\"";
			Session session = Session.getInstance();
			User userInfo = session.getUserInfo();
			if (session.isLogined() && userInfo != null) {
				// 设置ticket
				ticket = userInfo.getTicket();
			}
		}

		FlyBean bean = new FlyBean();
		bean.action = "com.android.mytv";
		bean.appUrl = SKTextUtil
				.encodeByBase64("am start -a com.android.mytv --es ticket "
						+ ticket);
		// The alias is built from MY_APPLICATION, the only use of that constant.
		bean.alias = MY_APPLICATION + ".apk";
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	/**
	 * 设置userId
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserIdCommond(String userId) {
		StringBuffer buffer = new StringBuffer();
		// userId is concatenated as is, so a null userId gives the text "userid=null".
		buffer.append("action=userid&userid=" + userId);
		return buffer.toString();
	}

	public static String getStatus(long currentTime) {
		FlyBean bean = new FlyBean();
		bean.action = "com.android.livetv.getStatus";
		bean.alias = "com.android.livetv.apk";
		bean.appUrl = SKTextUtil
				.encodeByBase64("am broadcast -a com.android.livetv.getStatus --es timestamp "
						+ currentTime);
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	public static String getPull() {
		FlyBean bean = new FlyBean();
		bean.action = "com.android.livetv.finish";
		bean.alias = "com.android.livetv.apk";
		bean.appUrl = SKTextUtil
				.encodeByBase64("am broadcast -a com.android.livetv.finish");
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}

	public static String getPlayControl(Integer currentWitchButton,
			Integer progress, Integer volume) {
		FlyBean bean = new FlyBean();
		bean.action = "com.android.action.playback";
		bean.alias = "com.android.livetv.apk";
		StringBuffer sbCommond = new StringBuffer();
		sbCommond
				.append("am broadcast -a com.android.livetv.playControl");
		// Each extra is appended only when SKTextUtil.isNull does not report it, always in this
		// order; e.g. controlType 1, progress null and volume 30 give "... playControl --ei
		// controlType 1 --ei volume 30", and with all three missing the bare broadcast is sent.
		if (!SKTextUtil.isNull(currentWitchButton)) {
			sbCommond.append(" --ei controlType " + currentWitchButton);
		}
		if (!SKTextUtil.isNull(progress)) {
			sbCommond.append(" --ei progress " + progress);
		}
		if (!SKTextUtil.isNull(volume)) {
			sbCommond.append(" --ei volume " + volume);
		}
		bean.appUrl = SKTextUtil.encodeByBase64(sbCommond.toString());
		bean.encrypt = "base64";
		bean.appType = "5";

		StringBuffer buffer = new StringBuffer();
		buffer.append("appType:" + bean.appType + ",");
		buffer.append("encrypt:" + bean.encrypt + ",");
		buffer.append("alias:" + bean.alias + ",");
		buffer.append("appUrl:" + bean.appUrl);

		return buffer.toString();
	}
}
