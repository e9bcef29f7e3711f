package com.galtedex.easycontrol.setting;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyEventKey;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.setting.entity.NetworkStatusEntity;
import com.galtedex.easycontrol.setting.entity.SensorStatusEntity;
import com.galtedex.easycontrol.setting.entity.VideoBitratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoFrameratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoResolutionEntity;

import java.util.Map;

/**
 * Settings message, type "easyset": "action=&lt;action&gt;" and the fields of the entity that the
 * action names (a request carries the value asked for; a response adds result and current). A
 * received message fills every entity from the keys it holds.
 */
public class SettingCommand extends AbstractEasybusCommand {

	private String action = "";
	private boolean isResponse = false;
	private VideoResolutionEntity videoResolutionEntity = new VideoResolutionEntity();
	private VideoFrameratecapEntity videoFrameratecapEntity = new VideoFrameratecapEntity();
	private VideoBitratecapEntity videoBitratecapEntity = new VideoBitratecapEntity();
	private NetworkStatusEntity networkStatusEntity = new NetworkStatusEntity();
	private SensorStatusEntity sensorStatusEntity = new SensorStatusEntity();

	public SettingCommand() {
	}

	public SettingCommand(String action, boolean isResponse, VideoResolutionEntity entity) {
		this.action = action;
		this.isResponse = isResponse;
		this.videoResolutionEntity = entity;
	}

	public SettingCommand(String action, boolean isResponse, VideoFrameratecapEntity entity) {
		this.action = action;
		this.isResponse = isResponse;
		this.videoFrameratecapEntity = entity;
	}

	public SettingCommand(String action, boolean isResponse, VideoBitratecapEntity entity) {
		this.action = action;
		this.isResponse = isResponse;
		this.videoBitratecapEntity = entity;
	}

	public SettingCommand(String action, boolean isResponse, NetworkStatusEntity entity) {
		this.action = action;
		this.isResponse = isResponse;
		this.networkStatusEntity = entity;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(EasyEventKey.ACTION).append("=").append(action);
		if (EasyEventKey.SET_RESOLUTION.equals(action) || EasyEventKey.GET_RESOLUTIONCAP.equals(action)) {
			VideoResolutionEntity e = videoResolutionEntity;
			append(sb, EasyEventKey.RESOLUTION, e.getResolution());
			appendResponse(sb, e.getResult(), e.getCurrent());
		} else if (EasyEventKey.SET_FRAMERATE.equals(action) || EasyEventKey.GET_FRAMERATECAP.equals(action)) {
			VideoFrameratecapEntity e = videoFrameratecapEntity;
			append(sb, EasyEventKey.VIDEO_FRAMERATE, e.getFramerate());
			appendResponse(sb, e.getResult(), e.getCurrent());
		} else if (EasyEventKey.SET_VIDEOBITRATE.equals(action) || EasyEventKey.GET_VIDEOBITRATECAP.equals(action)) {
			VideoBitratecapEntity e = videoBitratecapEntity;
			append(sb, EasyEventKey.VIDEOBITRATE, e.getVideobitrate());
			appendResponse(sb, e.getResult(), e.getCurrent());
		} else if (EasyEventKey.SET_NETWORK.equals(action) || EasyEventKey.GET_NETWORK.equals(action)) {
			NetworkStatusEntity e = networkStatusEntity;
			append(sb, EasyEventKey.NETWORK_TYPE, e.getType());
			append(sb, EasyEventKey.NETWORK_NAME, e.getName());
			append(sb, EasyEventKey.NETWORK_MAC, e.getMac());
			append(sb, EasyEventKey.NETWORK_STATE, e.getState());
			if (isResponse) {
				append(sb, EasyEventKey.RESULT, e.getResult());
			}
		} else if (EasyEventKey.GET_SENSOR.equals(action)) {
			append(sb, EasyEventKey.SENSOR_TYPE, sensorStatusEntity.getSensortype());
			append(sb, EasyEventKey.NETWORK_STATE, sensorStatusEntity.getState());
		}
		return sb.toString().getBytes();
	}

	private void appendResponse(StringBuilder sb, String result, String current) {
		if (isResponse) {
			append(sb, EasyEventKey.RESULT, result);
			append(sb, EasyEventKey.VIDEO_CURRENT, current);
		}
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value != null) {
			sb.append("&").append(key).append("=").append(value);
		}
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes == null) {
			return;
		}
		Map<String, String> map = EasyMsgDataParser.parserMsgDataByTokenizer(new String(bytes));
		action = map.get(EasyEventKey.ACTION);
		String result = map.get(EasyEventKey.RESULT);
		String current = map.get(EasyEventKey.VIDEO_CURRENT);
		videoResolutionEntity = new VideoResolutionEntity(map.get(EasyEventKey.RESOLUTION));
		videoResolutionEntity.setResult(result);
		videoResolutionEntity.setCurrent(current);
		videoFrameratecapEntity = new VideoFrameratecapEntity(map.get(EasyEventKey.VIDEO_FRAMERATE), current, result);
		videoBitratecapEntity = new VideoBitratecapEntity(map.get(EasyEventKey.VIDEOBITRATE), current, result);
		networkStatusEntity = new NetworkStatusEntity(map.get(EasyEventKey.NETWORK_TYPE));
		networkStatusEntity.setName(map.get(EasyEventKey.NETWORK_NAME));
		networkStatusEntity.setMac(map.get(EasyEventKey.NETWORK_MAC));
		networkStatusEntity.setState(map.get(EasyEventKey.NETWORK_STATE));
		networkStatusEntity.setResult(result);
		sensorStatusEntity = new SensorStatusEntity(map.get(EasyEventKey.SENSOR_TYPE),
				map.get(EasyEventKey.NETWORK_STATE));
	}

	@Override
	public String getCurrentMsgType() {
		return "easyset";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length = 0;
		try {
			length = dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	public String getAction() {
		return action;
	}

	public VideoResolutionEntity getVideoResolutionEntity() {
		return videoResolutionEntity;
	}

	public VideoFrameratecapEntity getVideoFrameratecapEntity() {
		return videoFrameratecapEntity;
	}

	public VideoBitratecapEntity getVideoBitratecapEntity() {
		return videoBitratecapEntity;
	}

	public SensorStatusEntity getSensorStatusEntity() {
		return sensorStatusEntity;
	}
}
