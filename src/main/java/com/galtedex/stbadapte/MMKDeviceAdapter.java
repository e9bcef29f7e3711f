/*
 * Adapts one connected set-top box of device type MMKBOX to the shared DeviceAdapter operations:
 * finding boxes, connecting, sending keys and pushing channels, apps and playback commands to the
 * TV. connectDevice records the chosen device and posts START_HANDSHAKE to handler, which starts a
 * HandshakeManager. Its success callback creates a HeartbeatManager, and the heartbeat messages
 * keep the "currently opened on TV" object in BaseApplication in step with what the box reports.
 * disconnectDevice tears down the handshake, heartbeat and slide sender, so the next connection
 * rebuilds them. The adapter is a process-wide singleton, and its Handler fields bind to the
 * looper of the thread that first calls getInstance.
 */
package com.galtedex.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsSearchManager;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.momokan.HandshakeManager;
import com.galtedex.multiscreen.momokan.HeartbeatListener;
import com.galtedex.multiscreen.momokan.HeartbeatManager;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.galtedex.stbadapte.util.MMKUtil;
import com.belnelia.enums.Action;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.util.AppUtils;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailParameters;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.Map;

public class MMKDeviceAdapter extends DeviceAdapter implements
		HeartbeatListener, HandshakeListener {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile MMKDeviceAdapter stbManager = null;

	/**
	 * 心跳管理器，保持连接状态
	 */
	private HeartbeatManager mHeartbeatManager;

	/**
	 * 开始握手的消息id，连接设备后往handler中发入此消息，handler接收到此消息后开始握手
	 */
	private final int START_HANDSHAKE = 0x0001;

	/**
	 * 握手管理器，成功握手后设置心跳
	 */
	protected HandshakeManager mHandshakeManager;

	public static Device currentDevice;
	
	/**
	 * Type prefix of the last heartbeat that reached the end of onHeartBeatListener; playControl
	 * only sends when it equals "easyheartbeat".
	 */
	public static String mCurrentHeartbeat;

	private MMKDeviceAdapter() {

	}

	/**
	 * The first call constructs the two Handler fields, so it must run on a thread with a Looper,
	 * such as the main thread, or Handler construction throws.
	 */
	public static MMKDeviceAdapter getInstance() {

		if (stbManager == null) {
			synchronized (MMKDeviceAdapter.class) {
				if (stbManager == null)
					stbManager = new MMKDeviceAdapter();
			}
		}
		return stbManager;
	}

	/**
	 * Returns the device chosen in DeviceManager only when it is an MMKBOX; any other chosen type
	 * counts as no connection, so every operation below treats it as disconnected.
	 */
	public Device getCurrentDevice() {
		Device dev = DeviceManager.newInstance().getChoiceDevice();
		if (dev == null || dev.getDevType() != FFKDeviceType.MMKBOX) {
			dev = null;
		}
		return dev;
	}

	/**
	 * The ip and port arguments are not used; discovery is mDNS on the local network and runs only
	 * for the FFK version type, otherwise nothing happens.
	 */
	@Override
	public void searchDevice(String ip, Integer port) {

		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			// 清空设备列表
			DeviceManager.newInstance().clearMdnsList();
			// 使用局域网搜索mdns服务来获取设备列表
			MdnsSearchManager.newInstance(null).startMDNS();
		}

	}

	/**
	 * Only a non-null MMKBOX is accepted; anything else returns false without touching the stored
	 * choice.
	 */
	@Override
	public boolean connectDevice(Device device) {
		if (device != null && device.getDevType() == FFKDeviceType.MMKBOX) {
			// 连接设备
			if (device.getDevType() == FFKDeviceType.MMKBOX) {
				DeviceManager.newInstance().setChoiceDevice(device);
				DeviceManager.newInstance().setConnecttingDevice(null);

				// store connected device
				Context ctx = BaseApplication.getContext();
				DeviceManager.newInstance().saveDeviceConnectInfo(ctx, device);

				device.saveHistoryDevice();

			}
			// The handshake starts asynchronously on handler; the event is posted and true
			// returned before the handshake has any result.
			if (handler != null) {
				handler.sendEmptyMessage(START_HANDSHAKE);
			}
			BaseApplication.eventBus.post(new EventAction(4005));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取设备列表
	 */
	public List<Device> getDeviceList() {

		List<Device> devList = DeviceManager.newInstance().getMdnsList();
		return devList;
	}

	/**
	 * 断开唯一的设备连接
	 */
	@Override
	public boolean disconnectDevice() {
		// Clears the selection and the opened-on-TV object first, then detaches before release so
		// no late callback reaches this adapter; nulling the managers lets the next connect and
		// handshake create fresh ones.
		DeviceManager.newInstance().setChoiceDevice(null);
		DeviceManager.newInstance().setConnecttingDevice(null);
		BaseApplication.getInstance().setCurOpendOnTVObj(null);
		if (mHeartbeatManager != null) {
			mHeartbeatManager.detach(this);
			mHeartbeatManager.release();
			mHeartbeatManager = null;
		}
		if (mHandshakeManager != null) {
			mHandshakeManager.detach(this);
			mHandshakeManager.release();
			mHandshakeManager = null;
		}
		if (slideSend != null) {
			slideSend.release();
			slideSend = null;
		}
		MMKPLayerControlerManager.getInstance().release();
		return true;
	}

	/**
	 * 启动应用
	 */
	public boolean startApp(Context context, String packageName, String appName,
			String cmd) {
		// Returns true only when a device is connected and cmd is non-empty, after the command is
		// pushed; with no device it opens ConnectDeviceActivity and returns false.
		boolean vob = false;
		Device device = getCurrentDevice();
		if (device == null) {
			Intent intent = new Intent();
			intent.setClass(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
		} else {
			if (!SKTextUtil.isNull(cmd)) {
				AppUtils.pushToTV(packageName, cmd);
				vob = true;
			}
		}
		return vob;
	}

	/**
	 * 安装App
	 */
	public boolean installApp(String apkFileUrl, String packageName, String cmd) {
		// Returns false only when there is no device and cmd is empty; otherwise true without
		// sending anything.
		boolean vob = true;
		Device device = getCurrentDevice();
		if (device == null && SKTextUtil.isNull(cmd)) {
			vob = false;
		}
		return vob;
	}

	/**
	 * 卸载App
	 */
	@Override
	public boolean unInstallApp(String packageName, String cmd) {
		// Same result rule as installApp: false only for no device together with an empty cmd.
		boolean vob = true;
		Device device = getCurrentDevice();
		if (device == null && SKTextUtil.isNull(cmd)) {
			vob = false;
		}
		return vob;
	}

	/**
	 * 按键控制
	 */
	@Override
	public boolean doControl(int key) {
		boolean vob = false;
		Device device = getCurrentDevice();
		if (device != null && !SKTextUtil.isNull(key)) {
			device.adapter().key(device, key);
			vob = true;
			// Key 157 also clears the opened-on-TV object and posts event 7013; pullBack sends
			// this same key.
			if (key == 157) {
				BaseApplication.getInstance().setCurOpendOnTVObj(null);
				BaseApplication.eventBus.post(new EventAction(7013));
			}
		}
		return vob;
	}

	/**
	 * 直接播放
	 */
	public boolean play(PlayType playType, Context context, PlayInfo channelInfo) {
		// channelInfo must be non-null when a device is connected, since getNetworkType is called
		// on it.
		boolean vob = false;

		Device device = getCurrentDevice();
		if (device != null) {
			//判断播放源
			if(channelInfo.getNetworkType() == null){
				MMKUtil.getChannelDetailToPushTv(getCurrentDevice(),
						channelInfo.getResourceCode(), playType);
			}else {
				MMKUtil.push2TV(getCurrentDevice(), channelInfo, playType);
			}

			vob = true;
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
		}
		return vob;
	}

	/**
	 * 拉回机顶盒
	 */
	public boolean pullBack() {
		// Uses STBManager's current device, not this adapter's filtered one; it returns true for
		// any non-null device even when the type check keeps key 157 from being sent.
		boolean putBack = false;
		BaseApplication.getInstance().setCurOpendOnTVObj(null);
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device != null) {
			if (FFKDeviceType.MMKBOX.equals(device.getDevType())
					&& device != null && device.adapter() != null) {
				device.adapter().key(device, 157);
			}
			putBack = true;
		}

		return putBack;
	}

	@Override
	public void onHeartBeatListener(Message msg) {
		switch (msg.what) {
		case 1006:
			SKLog.d("", "onHeartBeatListener ---> MSG_FORCE_INTERRUPTED");
			// arg1 of 0 means a timeout: the connection is torn down and event 7004 carries arg1.
			// arg2 is only logged.
			if (msg.arg1 == 0) {
				disconnectDevice();
				BaseApplication.getInstance().setCurOpendOnTVObj(null);
				MMKPLayerControlerManager.getInstance().stopSyncStatus();
				BaseApplication.eventBus.post(new EventAction(
						7004, Integer.valueOf(msg.arg1)));
				SKLog.e("", "onHeartBeatListener heartbeat time out...");
			}
			if (msg.arg2 == 1) {
				SKLog.e("", "Heartbeat is alive...");
			} else if (msg.arg2 == 0) {
				SKLog.e("", "Heartbeat suspended...");
			}
			break;
		case 1024:

			String ResponseMsg = (String) msg.obj;
			String msgType = ResponseMsg;
			// Splits at the first '&': "easyheartbeat&TopPkgName=x" gives msgType "easyheartbeat"
			// and ResponseMsg "TopPkgName=x"; with no '&' both hold the whole string.
			if (ResponseMsg.indexOf('&') >= 0) {
				msgType = ResponseMsg.substring(0, ResponseMsg.indexOf('&'));
				ResponseMsg = ResponseMsg
						.substring(ResponseMsg.indexOf('&') + 1);
			}

			ILog.i("receive::::<- receive [" + msgType + "] : "
					+ ResponseMsg);
			
			// 推送到电视后2秒内忽略心跳
			if((BaseApplication.getCurrentTimeMills() - BaseApplication.getInstance().getOpendOnTvTime()) < 2000){
				return;
			}
			
			// Each return here, like the breaks below, skips the mCurrentHeartbeat update at the
			// end, so that field keeps its previous value.
			Object obj = BaseApplication.getInstance().getCurOpendOnTVObj();
			if (obj == null) {
				return;
			}
			
			if ("easyheartbeat.local".equals(msgType)) {
				// TV返回的同步数据
				ResourceInfo mResourceInfo = MMKPLayerControlerManager
						.getInstance().getmResourceInfo();
				// A pending ResourceInfo is delivered once through event 7010 and then cleared,
				// before the payload is decoded.
				if (mResourceInfo != null) {
					MMKPLayerControlerManager.getInstance().stopSyncStatus();
					MMKPLayerControlerManager.getInstance().setmResourceInfo(
							null);
					BaseApplication.eventBus
							.post(new EventAction(
									7010,
									mResourceInfo));
				}
				if(SKTextUtil.isNull(ResponseMsg)){
					break;
				}
				ResourceInfo chinfo = null;
				chinfo = ResourceInfo
						.decoding(ResponseMsg);
				if (chinfo == null) {
					break;
				}
				if (obj != null) {
					if (obj instanceof ChannelInfo) {
						ChannelInfo cahnnelinfo = (ChannelInfo) obj;
						SKLog.d("GET_CHANNELDETAIL::::::"
								+ cahnnelinfo.getServiceid() + "|"
								+ cahnnelinfo.getTSID() + "|"
								+ cahnnelinfo.getNetworkId());
						// If the TV already shows the channel held as the opened object (same
						// service, TS and network IDs), nothing is fetched.
						if (cahnnelinfo.getServiceid() == chinfo
								.getServiceid()
								&& cahnnelinfo.getTSID() == chinfo.getTSID()
								&& cahnnelinfo.getNetworkId() == chinfo
										.getNetworkId()) {
							return;
						}
					}
					SKLog.d("GET_CHANNELDETAIL::::::" + chinfo.getServiceid()
							+ "|" + chinfo.getTSID() + "|"
							+ chinfo.getNetworkId());

					// 获取频道信息
					mHandler.obtainMessage(GET_CHANNELDETAIL, chinfo)
							.sendToTarget();
				}
			} else if ("easyheartbeat"
					.equals(msgType)) {

				if(SKTextUtil.isNull(ResponseMsg)){
					break;
				}
				String params = "";
				// ResponseMsg had its prefix removed by the split above; this replace covers a
				// payload that still starts with it.
				params = ResponseMsg.replace("easyheartbeat&", "");
				Map<?, ?> map = SKTextUtil.getString2Map(params);
				String topPkgName = (String) map.get("TopPkgName");

				// com.android.livetv starts EASYAPP sync; unless the channel was pushed from here,
				// the channel of the stored ResourceInfo becomes the opened-on-TV object.
				if (!SKTextUtil.isNull(topPkgName)) {
					if ("com.android.livetv"
							.equals(topPkgName)) {// livetv
						MMKPLayerControlerManager.getInstance().startSyn(
								Action.EASYAPP);
						if (!CommonUtils.isMMKPushedChannel()) {
							ResourceInfo mResourceInfo = MMKPLayerControlerManager
									.getInstance().getmResourceInfo();
							if (mResourceInfo != null) {
								ChannelInfo cahnnelinfo = mResourceInfo
										.getChannelInfo();
								BaseApplication.getInstance()
										.setCurOpendOnTVObj(cahnnelinfo);
							}
						}
					}
					// app
					else if ("easyheartbeat"
							.equals(msgType)) {
						AppDetail appDetail = null;
						// Any other top package reaches here, because msgType already matched.
						// Details are fetched unless the opened object is an AppDetail for that
						// same package.
						if (obj != null && obj instanceof AppDetail) {
							appDetail = (AppDetail) obj;
							if (topPkgName.equals(appDetail.getAppFilePackage())) {
								break;
							}
						}
						// 获取应用详情
						mHandler.obtainMessage(APP_DETAIL, topPkgName)
								.sendToTarget();
					}
				}
				
			}
			mCurrentHeartbeat = msgType;
			break;
		default:
			SKLog.d("", "[onHeartBeatListener] unknow state...");
			break;
		}
	}

	/**
	 * Used only for START_HANDSHAKE; it runs the handshake on the looper thread rather than inside
	 * connectDevice's caller.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_HANDSHAKE:
				// 当通道连接后，开始触发handler握手操作,开始设置心跳
				// 连接手机APP与机顶盒
				if (mHandshakeManager == null) {
					// Reused across reconnects until disconnectDevice releases it; attach happens
					// once, at creation.
					mHandshakeManager = new HandshakeManager();
					mHandshakeManager.attach(MMKDeviceAdapter.this);
				}
				mHandshakeManager.connectRemoteDevice(getCurrentDevice());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onHandshakeStateChanged(Message msg) {
		switch (msg.what) {
		case -1:
			SKLog.e("", Integer.valueOf(R.string.mmk_remote_not_work));
			break;
		case 12:
			SKLog.e("", Integer.valueOf(R.string.mmk_remote_reflection_failed));
			break;
		case 3:
			SKLog.e("", Integer.valueOf(R.string.mmk_remote_no_reponse));
			break;
		case 2:
			// 握手成功，设置心跳
			if (mHeartbeatManager == null) {
				// The first success creates the heartbeat. A later success rebuilds it only when
				// the current device's name differs from the one the heartbeat watches, and then
				// it also releases the player control state.
				mHeartbeatManager = HeartbeatManager
						.getInstance(STBManager.getInstance()
								.getCurrentDevice());
				mHeartbeatManager.attach(MMKDeviceAdapter.this);
			} else if (!SKTextUtil.isNull(STBManager.getInstance()
					.getCurrentDevice())
					&& !SKTextUtil.isNull(mHeartbeatManager.getCurrentDevice())
					&& !SKTextUtil.isNull(STBManager.getInstance()
							.getCurrentDevice().getName())
					&& !STBManager.getInstance().getCurrentDevice().getName()
							.equals(mHeartbeatManager.getCurrentDevice().getName())) {
				mHeartbeatManager.detach(MMKDeviceAdapter.this);
				mHeartbeatManager.release();
				mHeartbeatManager = HeartbeatManager
						.getInstance(STBManager.getInstance()
								.getCurrentDevice());
				mHeartbeatManager.attach(MMKDeviceAdapter.this);
				MMKPLayerControlerManager.getInstance().release();
			}

			break;
		default:
			break;
		}
	}

	private SlideDataSendAndReceive slideSend = null;

	/**
	 * Returns true whenever a device is connected, even when nothing is sent because the last
	 * heartbeat type was not "easyheartbeat".
	 */
	public boolean playControl(String commandString) {
		boolean vob = true;
		Device device = getCurrentDevice();
		if (device == null) {
			vob = false;
		} else {
			SynCommand synCommand = new SynCommand(commandString);
			// The sender is bound to the device current when it was created and is rebuilt
			// after the device is disconnected.
			if (slideSend == null) {
				slideSend = new SlideDataSendAndReceive(device);
			}
			if (slideSend != null) {
				if ("easyheartbeat".equals(mCurrentHeartbeat)) {
					slideSend.sendMsgToTV(synCommand);
				}
			}
		}
		return vob;
	}

	/**
	 * With no device, it opens ConnectDeviceActivity for result code 0x1200, passing channelInfo
	 * as PLAY_INFO when present, and returns false. Play types other than VOB and VOD also return
	 * false.
	 */
	@Override
	public boolean play(String packageName, String appName, String url,
			String cmd, PlayType playType, Activity context,
			PlayInfo channelInfo, BookMarkAndFavorite info) {
		boolean vob = false;
		if (getCurrentDevice() == null) {
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			if (channelInfo != null) {
				intent.putExtra("PLAY_INFO", channelInfo);
			}
			context.startActivityForResult(intent, 0x1200);
		} else {

			if (playType == PlayType.VOB) {
				//判断播放源
				if(channelInfo.getNetworkType() == null){
					MMKUtil.getChannelDetailToPushTv(getCurrentDevice(),
							channelInfo.getResourceCode(), playType);
				}else {
					MMKUtil.push2TV(getCurrentDevice(), channelInfo, playType);
				}

				vob = true;

				// The toast, event 5002 and bookmark happen only when context is non-null; the
				// push itself has already been sent.
				if (context != null) {
					SKToast.makeTextShort(context, R.string.channel_playing);
					BaseApplication.eventBus.post(new EventAction(
							5002));
					if (info != null) {
						SKManager.addBookmark(info);
					}
				}

			} else if (playType == PlayType.VOD) {
				// A VOD request with no package name but a channel is resolved from the resource
				// code's source list; otherwise cmd is sent to the TV as an EASYAPP command.
				if (SKTextUtil.isNull(packageName) && !SKTextUtil.isNull(channelInfo)) {
					getVodSourceListToPush(context,
							channelInfo.getResourceCode(), info);
				} else {
					if (getCurrentDevice() != null) {
						SynCommand synCommand = new SynCommand(cmd,
								Action.EASYAPP.getValue());
						if (slideSend == null) {
							slideSend = new SlideDataSendAndReceive(
									getCurrentDevice());
						}
						if (slideSend != null) {
							slideSend.sendMsgToTV(synCommand);
							// Stops status sync and clears the opened object, so the heartbeat
							// handling above sees nothing opened until a new object is set.
							MMKPLayerControlerManager.getInstance().stopSyncStatus();
							//重置opeodontv的信息
							BaseApplication.getInstance().setCurOpendOnTVObj(null);
							vob = true;
							if (context != null) {
								SKToast.makeTextShort(context,
										R.string.channel_playing);
								BaseApplication.eventBus.post(new EventAction(
										5002));
								if (info != null) {
									SKManager.addBookmark(info);
								}
							}
						}
					}
				}

			}
		}
		return vob;
	}

	/**
	 * Turns heartbeat findings into lookup parameters for MMKUtil.setCurOpendOnTVObj: service, TS
	 * and network IDs for a channel, or the package name with terminal type TV for an app.
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CHANNELDETAIL:
				ResourceInfo resourceInfo = (ResourceInfo) msg.obj;
				GetChannelDetailParameters parameters = new GetChannelDetailParameters();
				parameters.setTsID(resourceInfo.getTSID());
				parameters.setNetworkID(resourceInfo.getNetworkId());
				parameters.setServiceID(resourceInfo.getServiceid());
				MMKUtil.setCurOpendOnTVObj(parameters);
				break;
			case APP_DETAIL:
				String pTopPkgName = (String) msg.obj;
				AppDetailParameters appParameters = new AppDetailParameters();
				appParameters.setPackageName(pTopPkgName);
				appParameters.setTerminalType(TerminalType.TV);
				MMKUtil.setCurOpendOnTVObj(appParameters);
				break;
			}
		};
	};

	/**
	 * Message ids for mHandler only. They do not share a Handler with START_HANDSHAKE, so
	 * overlapping values would not collide.
	 */
	private final int GET_CHANNELDETAIL = 1001;

	private final int APP_DETAIL = 1002;

}
