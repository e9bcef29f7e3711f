package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyEventKey;
import com.galtedex.easycontrol.inputcontrol.entity.TouchEntity;

/**
 * Multi-touch, message type "easytouch": "fingernum=n" then x&lt;i&gt;, y&lt;i&gt;, press&lt;i&gt; of
 * each point.
 */
public class TouchCommand extends AbstractEasybusCommand {

	private TouchEntity[] points;

	public TouchCommand(TouchEntity[] points) {
		this.points = points;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = new StringBuilder();
		msgData.append(EasyEventKey.FINGER_NUM).append("=").append(points.length);
		for (int i = 0; i < points.length; i++) {
			msgData.append("&").append(EasyEventKey.X).append(i).append("=").append(points[i].getX());
			msgData.append("&").append(EasyEventKey.Y).append(i).append("=").append(points[i].getY());
			msgData.append("&").append(EasyEventKey.PRESS).append(i).append("=").append(points[i].getPress());
		}
		return msgData.toString().getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
	}

	@Override
	public String getCurrentMsgType() {
		return "easytouch";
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
}
