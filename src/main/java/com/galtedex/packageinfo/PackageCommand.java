/*
 * Carries an "easypackage" message. Encoding writes only the action, as the text "action=<value>".
 * Decoding parses a received payload into the action, top activity, top package and package name.
 * The reported data length is the byte length of that encoded action text, so it changes whenever
 * the action changes.
 */
package com.galtedex.packageinfo;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easybus.util.StringUtil;

import java.util.Map;

/**
 * 请求、接收get信息
 *
 */
public class PackageCommand extends AbstractEasybusCommand {
	
	
	private String action;
	private  String topactivity;
	private  String toppackage;
	public String getAction() {
		return action;
	}
    public String getToppackage() {
		return toppackage;
	}
	public void setToppackage(String toppackage) {
		this.toppackage = toppackage;
	}
	public String getTopactivity() {
		return topactivity;
	}
	public void setTopactivity(String topactivity) {
		this.topactivity = topactivity;
	}
    private String packageName;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public PackageCommand(String action){
		setAction(action);
	}
	
	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData=new StringBuilder();
		// Only the action is written, while topactivity, toppackage and packageName are filled
		// only by decoding. For example, an action of "get" gives the payload "action=get", which
		// is 10 bytes.
		msgData.append("action").append("=").append(getAction());
		
		// getBytes() and the new String(bytes) in dataFromBytes both use the platform default
		// charset, so the sender and receiver must share it.
		return msgData.toString().getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		// A null payload leaves every field unchanged.
		if(bytes==null){
			return;
		}
		String msgData=new String(bytes);
		 Map<String,String> msgDataMap= EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
		 // A null or empty parse result also leaves the fields unchanged. Otherwise all four
		 // fields are overwritten, each with defaultString of its key, so a missing key still
		 // replaces the old value. The key "package" fills packageName.
		 if(msgDataMap!=null&&msgDataMap.size()!=0){
			 setAction(StringUtil.defaultString(msgDataMap.get("action" )));
			 setTopactivity(StringUtil.defaultString(msgDataMap.get("topactivity")));
			 setToppackage(StringUtil.defaultString(msgDataMap.get("toppackage")));
			 setPackageName(StringUtil.defaultString(msgDataMap.get("package")));
		     }
		}

	@Override
	public String getCurrentMsgType() {
		return "easypackage";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length=0;
		try {
			// The length comes from actually encoding the data. If encoding throws, the stack
			// trace is printed and 0 is returned.
			length=dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

}
