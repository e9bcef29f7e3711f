/*
 * Singleton adapter that routes live playback by the device type that LiveUtils reports. For a
 * connected DLNA box it fetches the live play URLs and pushes the first one through DLNAManager.
 * Otherwise it opens the self TV screen, changes an IR emitter's channel, or starts remote
 * selection. Search delegates to DLNAManager, and connect stores a DLNA box as the current device.
 * Disconnect, startApp, installApp, unInstallApp and doControl return fixed results and do nothing
 * else.
 */
package com.galtedex.stbadapte;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfTVActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.PlayUrlList;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 * @Description: ffk dlna tv handle 播放直播
 */
public class DLNADeviceAdapter extends DeviceAdapter {

	/**
	 * The field is volatile so that double-checked locking in getInstance hands other threads a
	 * fully constructed instance.
	 */
	private volatile static DLNADeviceAdapter stbManager = null;

	private DLNADeviceAdapter() {
		init();
	}

	public static DLNADeviceAdapter getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (stbManager == null) {
			synchronized (DLNADeviceAdapter.class) {
				if (stbManager == null) {
					stbManager = new DLNADeviceAdapter();
				}
			}
		}
		return stbManager;
	}

	private void init() {
	}

	@Override
	public void searchDevice(String ip, Integer port) {
		DLNAManager.getInstance().searchDevice();
	}

	@Override
	public boolean connectDevice(Device device) {
		// A null device yields false. Any other device yields true, but only a DLNABOX is recorded
		// as the current device.
		if (device == null)
			return false;
		if (device.getDevType() == FFKDeviceType.DLNABOX) {
			DLNAManager.getInstance().setCurrentDevice(device);
		}
		return true;
	}

	@Override
	public boolean disconnectDevice() {
		return true;
	}

	public boolean startApp(String packageName, String className, String cmd) {
		return true;
	}

	public boolean installApp(String url, String desPath, String cmd) {
		return false;
	}

	@Override
	public boolean unInstallApp(String desPath, String cmd) {
		return false;
	}

	@Override
	public boolean doControl(int keyValue) {
		return false;
	}
	
	/**
	 * Returns true for every device type, even when no branch matches. pkgName, activityName and
	 * playType are not used.
	 */
	public boolean play(String pkgName,String activityName,PlayType playType,Context ctx, PlayInfo playInfo) {
		int mType=LiveUtils.getCurrentDeviceType();
		if (mType == KeyValue.Type_DLNA_CONNECTED) {
			getLivePlayUrlToPushTv(ctx, playInfo);
		} else if (mType == KeyValue.Type_DLNA) {
			LiveUtils.redirectToSelfTVActivity(ctx, SelfTVActivity.class, playInfo);
		} else if (mType == KeyValue.TYPE_IR_EMITTER_CONNECTED) {
			int irType = IrUtil.getCurrentIrType();
			String currentIRid = KeyValue.getUserIdByType(irType);
			// The channel switches to playInfo's logic number, so playInfo must be non-null on
			// this path.
			IrUtil.changeChannels(irType, currentIRid, playInfo.getLogicNumber());
		} else if (mType == KeyValue.TYPE_IR_EMITTER) {
			CommonUtils.startRemoteSelect(ctx);
		}
		
		return true;
	}
	
	/**
	 *获取直播播放地址并推送到电视
	 * @param playInfo
	 */
	private void getLivePlayUrlToPushTv(final Context ctx, final PlayInfo playInfo) {
		// new Handler() binds to the calling thread's Looper, so the caller needs one, and
		// handleMessage runs on that thread.
		SKManager.getLivePlayURL(new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// msg.obj is cast to GetLivePlayUrlJson. A null result or an empty URL list pushes
				// nothing and reports no error.
				GetLivePlayUrlJson playJudge = (GetLivePlayUrlJson) msg.obj;
				if(playJudge != null){
					List<PlayUrlList> playURLLists = playJudge.getPlayURLList();
					if(!SKTextUtil.isNull(playURLLists)){
						// DLNAManager state is reset and recorded before dlna_video_play starts,
						// and only the first URL in the list is played.
						DLNAManager.getInstance().setmBean(null);
						DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
						DLNAManager.getInstance().setDlnaType(1);
						DLNAManager.getInstance().dlna_video_play(ctx, playInfo.getChannelName(), playURLLists.get(0).getPlayURL(), 0,DLNAManager.getInstance().actionFinishedlistener );
					}
				}

			}
		}, playInfo.getResourceCode());
	}


}
