/*
 * Carries one video-info string as the easybus message type "easyvideoinfo", serialized as
 * "videoinfo=<value>". The same string is parsed back into a key map on receipt.
 */
package com.galtedex.videoinfo;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easybus.util.StringUtil;

import java.util.Map;

public class VideoCommand extends AbstractEasybusCommand{
	public void setVideoInfo(String videoInfo) {
		mVideoInfo = videoInfo;
	}
	public String getVideoInfo() {
		return mVideoInfo;
	}
	private String mVideoInfo;
	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("videoinfo").append("=").append(getVideoInfo());
		// Uses the platform default charset; dataFromBytes decodes with the same default, so both
		// ends must share it.
		return sb.toString().getBytes();
	}
	
	@Override
	public void dataFromBytes(byte[] data) throws Exception {
		if(data != null){
			String dataString = new String(data);
			Map<String, String> map = EasyMsgDataParser.parserMsgDataByTokenizer(dataString);
			if(map != null && map.size() != 0){
				// An absent key goes through defaultString rather than being stored directly.
				setVideoInfo (StringUtil.defaultString(map.get("videoinfo")));
			}
		}
	}

	@Override
	public String getCurrentMsgType() {
		return "easyvideoinfo";
	}
	@Override
	public int getCurrentMsgDataLen() {
		// Reports the serialized length, falling back to 0 if serialization throws.
		int len = 0;
		try {
			byte[] data = dataToBytes();
			len = data.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

}
