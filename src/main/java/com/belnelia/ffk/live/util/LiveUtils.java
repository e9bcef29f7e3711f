/*
 * Static helpers for the live TV screens. They fill program name and time labels, open activities,
 * report which control device is available, and classify a program as live, playback or order by
 * comparing its times with the application's current time. They also send channels or on-demand
 * items to the set-top box and post an event asking for the cast cover overlay. The class keeps no
 * state of its own.
 */
package com.belnelia.ffk.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.discover.activity.TopChannelActivity;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveUtils {

	/**
	 * 设置节目信息（节目名称，播放时间）
	 * 
	 * @param begin_TIME
	 * @param endTime
	 * @param eventName
	 * @param eventNameView
	 * @param timeView
	 */
	public static void setProInfo(String begin_TIME, String endTime, String eventName, TextView eventNameView,
			TextView timeView) {
		// Formatters are created per call, so no SimpleDateFormat is shared between threads. Input
		// times must match year-month-day hour:minute:second; output keeps only hours and minutes,
		// e.g. 20:00:00 and 21:30:00 show as 20:00-21:30.
		SimpleDateFormat parseFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat outFm = new SimpleDateFormat("HH:mm");

		if (!TextUtils.isEmpty(eventName)) {
			eventNameView.setText(eventName);
		} else {
			eventNameView.setText("");
		}

		// Both times are needed; if either is empty, only the time label is cleared and the name
		// stays.
		if (!TextUtils.isEmpty(begin_TIME) && !TextUtils.isEmpty(endTime)) {
			try {
				Date beginDate = parseFm.parse(begin_TIME);
				Date endDate = parseFm.parse(endTime);

				timeView.setText(outFm.format(beginDate) + "-" + outFm.format(endDate));
			} catch (ParseException e) {
				e.printStackTrace();
				// 解析失败时清空节目名称和时间
				eventNameView.setText("");
				timeView.setText("");
			}
		} else {
			// 如果没有获取到播放时间，直接置空。
			timeView.setText("");
		}
	}
	
	/**
	 * Name-only variant; leaves any time label untouched.
	 */
	public static void setProInfo(String eventName, TextView eventNameView){
		if(!TextUtils.isEmpty(eventName)){
			eventNameView.setText(eventName);
		}else{
			//当没有获取到节目名时，直接置空
			eventNameView.setText("");
		}
	}

	/**
	 * 跳转到TopChannelActivity
	 * @param context
	 */
	public static void redirectToTopActivity(Context context) {
		Intent intent = new Intent(context, TopChannelActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 携带节目信息跳转到指定页面
	 * @param playInfo
	 */
	public static void redirectToSelfTVActivity(Context context, Class activity,PlayInfo playInfo) {
		Intent intent = new Intent(context, activity);
		// The target activity reads the program under the extra key playInfo.
		intent.putExtra("playInfo", playInfo);
		context.startActivity(intent);
	}
	
	/**
	 * 获取当前控制设备的类型:DLNA设备||DLNA设备(已连接)||红外发射器||无
	 * 
	 * @return
	 */
	public static int getCurrentDeviceType() {
		// Checked in priority order: a connected DLNA device, then any discovered DLNA device,
		// then an IR emitter; with none of these the result stays Type_NONE.
		int type = KeyValue.Type_NONE;

		if (DLNAManager.getInstance().getCurrentDevice() != null) {
			type = KeyValue.Type_DLNA_CONNECTED;
		} else if (DLNAManager.getInstance().getDLNADeviceList() != null
				&& DLNAManager.getInstance().getDLNADeviceList().size() > 0) {
			type = KeyValue.Type_DLNA;
		} else if (IrUtil.hasIrEmitter()) {
			int irType = IrUtil.getCurrentIrType();
			// An emitter with no current IR type counts as unconnected.
			if (KeyValue.Type_NONE == irType) {
				type = KeyValue.TYPE_IR_EMITTER;
			} else {
				type = KeyValue.TYPE_IR_EMITTER_CONNECTED;
			}
		}

		return type;
	}
	
	public static boolean isLiveProgram(String begin_TIME, String endTime) {
		boolean isLiveProgram = false;
		// If either time is missing, the result is false.
		if (!SKTextUtil.isNull(begin_TIME) && !SKTextUtil.isNull(endTime)) {

			long currentTimeL = BaseApplication.getCurrentTimeMills();
			long beginTimeL = SKDateUtil.dealTimeToMillis(begin_TIME);
			long endTimeL = SKDateUtil.dealTimeToMillis(endTime);
			// Both bounds are inclusive, so a current time equal to the begin or end time counts
			// as live.
			if (currentTimeL < beginTimeL || currentTimeL > endTimeL) {
				isLiveProgram = false;
			} else {
				isLiveProgram = true;
			}
		}
		return isLiveProgram;
	}
	
	/***
	 * 电视节目节目类型
	 * @param begin_TIME
	 * @param endTime
	 * @return
	 */
	public static ProgramType getProgramType(String begin_TIME, String endTime) {
		ProgramType program;

		if (!SKTextUtil.isNull(begin_TIME) && !SKTextUtil.isNull(endTime)) {
			long currentTimeL = BaseApplication.getCurrentTimeMills();
			long beginTimeL = SKDateUtil.dealTimeToMillis(begin_TIME);
			long endTimeL = SKDateUtil.dealTimeToMillis(endTime);
			// Ended is tested first, so an end time equal to now gives PLAYBACK here even though
			// isLiveProgram reports it live; a future start gives ORDER; anything else is LIVE.
			if (endTimeL <= currentTimeL) {
				program = ProgramType.PLAYBACK;
			} else if (beginTimeL > currentTimeL) {
				program = ProgramType.ORDER;
			} else {
				program = ProgramType.LIVE;
			}
		} else {
			// Missing times default to PLAYBACK.
			program = ProgramType.PLAYBACK;
		}
		return program;
	}
	
	/***
	 * 推送直播
	 * @param context
	 * @param bookMarkAndFavorite
	 */
	public static void pushToTV(Activity context, BookMarkAndFavorite bookMarkAndFavorite){
		PlayInfo playInfo = new PlayInfo();
		playInfo.setChannelName(bookMarkAndFavorite.getName());
		playInfo.setResourceCode(bookMarkAndFavorite.getObjId());
		playInfo.setLogicNumber(bookMarkAndFavorite.getLogicNumber());
		// Live push sends name, object id as resource code, and logic number with PlayType.VOB;
		// the play result is ignored.
		STBManager.getInstance().play(null, null, null, null, PlayType.VOB, context, playInfo, bookMarkAndFavorite); 
	}
	
	/**
	 * 推送点播
	 * @param context
	 * @param bookMarkAndFavorite
	 */
	public static void pushVodToTV(Activity context, BookMarkAndFavorite bookMarkAndFavorite){
		PlayInfo playInfo = new PlayInfo();
		playInfo.setChannelName(bookMarkAndFavorite.getName());
		// Unlike the live push, no logic number is set.
		playInfo.setResourceCode(bookMarkAndFavorite.getObjId());
		//点播成功后插入书签记录
		boolean isPlay = STBManager.getInstance().play(null, null, null, null, PlayType.VOD, context, playInfo, bookMarkAndFavorite);
		// The bookmark is added only when play reports success.
		if(isPlay){
			SKManager.addBookmark(bookMarkAndFavorite);
		}
	}

	/***
	 * 显示派发到电视涂层
	 * @param x
	 * @param y
	 * @param coverName
	 */
	public static void showCastCover(int x, int y,String coverName) {
		Bundle bundle = new Bundle();
		// Subscribers read the coordinates and cover name under these bundle keys.
		bundle.putInt("CHANNEL_ACTIVITY_X", x);
		bundle.putInt("CHANNEL_ACTIVITY_Y", y);
		bundle.putString("SHOW_CAST_COVER", coverName);
		// Event code 3016 identifies this request to subscribers on the application event bus.
		EventAction action = new EventAction(3016);
		action.setObject(bundle);
		BaseApplication.eventBus.post(action);
	}
	
}
