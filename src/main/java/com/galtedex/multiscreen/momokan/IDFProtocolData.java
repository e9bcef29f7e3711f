/*
 * Holds one protocol message (numeric type and command codes, an action string, a timestamp, a
 * parameter string and result or error text) and converts it to and from JSON with Gson. The enum
 * getters and setters convert between the stored ints and CmdType or Cmd values, while the int
 * setters store raw codes directly. Gson reads and writes the fields by name, so renaming a field
 * changes its JSON key.
 */
package com.galtedex.multiscreen.momokan;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.CmdType;
import com.belnelia.util.SKTextUtil;

import java.util.Map;

public class IDFProtocolData {

	/**
	 * Stored as the raw int code so that Gson writes a number; getType maps it back through
	 * CmdType.getCmdType.
	 */
	int type;

	int cmd;

	String action;

	long timestamp;

	String param;

	String result;

	String errInfo;

	@Override
	public String toString() {
		return "type:" + type + ",cmd:" + cmd + ",action:" + action + ",timestamp:" + timestamp + ",param:" + param
				+ ",result:" + result + ",errInfo:" + errInfo;

	}

	public CmdType getType() {
		return CmdType.getCmdType(type);
	}

	public void setType(CmdType type) {
		this.type = type.getValue();
	}

	public Cmd getCmd() {
		return Cmd.getCmd(cmd);
	}

	public void setCmd(Cmd cmd) {
		this.cmd = cmd.getValue();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getAction() {
		return action;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}


	/**
	 * Each enum argument is reduced to its value here, so a null action, cmd or type throws
	 * NullPointerException before param is filled.
	 */
	public IDFProtocolData(Action action, Cmd cmd, CmdType type, long timestamp, Map<String, Object> paramMap) {
		super();
		this.action = action.getValue();
		this.cmd = cmd.getValue();
		this.type = type.getValue();
		this.timestamp = timestamp;
		paramString(paramMap);
	}
	
	

	/**
	 * Copies the map's "param" entry into param, and uses an empty string when the map or the
	 * entry counts as null for SKTextUtil.isNull. A non-String entry fails the cast and is only
	 * logged, which leaves param unchanged.
	 */
	public void paramString(Map<String, Object> paramMap) {
		try {
			if (SKTextUtil.isNull(paramMap) || SKTextUtil.isNull(paramMap.get("param"))) {
				param = "";
			} else if (!SKTextUtil.isNull(paramMap.get("param"))) {
				param = (String) paramMap.get("param");
			} else {
				param = "";
			}
		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
	}

	/**
	 * Returns null when the input is empty by SKTextUtil.isNull or when Gson fails to parse it, so
	 * callers must check for null.
	 */
	public static IDFProtocolData decoding(String jsonData) {
		IDFProtocolData protocolData = null;
		if (SKTextUtil.isNull(jsonData)) {

		} else {
			try {
				Gson json = new Gson();

				protocolData = json.fromJson(jsonData, new TypeToken<IDFProtocolData>() {

				}.getType());
			} catch (Exception e) {
				Log.e("IDFProtocolData", e.getMessage());
			}
		}
		return protocolData;
	}
	

	/**
	 * Returns an empty string if serialisation throws.
	 */
	public String coding() {
		String strJSON = "";
		try {
			Gson json = new Gson();

			strJSON = json.toJson(this, new TypeToken<IDFProtocolData>() {

			}.getType());

		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
		return strJSON;
	}
}
