/*
 * Carries dongle commands as easybus messages that hold only string fields. dataToBytes always
 * writes the action, then each non-empty field it covers, as key=value pairs each followed by '&'.
 * dataFromBytes parses text of that form with EasyMsgDataParser and fills a different set of
 * fields, so the fields that are sent and the fields that are read are not the same. The
 * constructors fill the field groups for different kinds of command: name, display and access
 * point.
 */
package com.galtedex.dongle;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easybus.util.StringUtil;

import java.util.Map;

public class DongleCommand  extends AbstractEasybusCommand {

	/**
	 * Every field starts as "" so that dataToBytes can leave it out; only the action is written
	 * whatever its value, giving "action=&" when it is empty.
	 */
	private String dongleaction="";
	private String apName="";
	private String apPassWord="";
	private String capabilities="";
	private String donglestate="";
	private String donglename="";
	private String displaystate="";
	private String displayoffset="";
	private String displayorientation="";
	private String version="";
	private String apstate="";
	private String connectname="";
	private String level="";
	private String ip="";
	private String sn="";
	
	public DongleCommand() {
		
	}
	public DongleCommand(String commandName){
		this.dongleaction = commandName;
	}
	public DongleCommand(String commandName,String donglename){
		this.dongleaction = commandName;
		this.donglename =   donglename;
	}
	/**
	 * Fills the display fields; the orientation is stored as displayorientation.
	 */
	public DongleCommand(String action, String displaystate, String orientation, String displayoffset){
		this.dongleaction = action;
		this.displaystate =   displaystate;
		this.displayorientation = orientation;
		this.displayoffset = displayoffset;
	}
	/**
	 * Fills the access point fields: name, password, capabilities and level.
	 */
	public DongleCommand(String action, String apName, String pwd, String capabilities, String level){
		this.dongleaction = action;
		this.apName = apName;
		this.apPassWord =   pwd;
		this.capabilities = capabilities;
		this.level = level;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getDongleaction() {
		return dongleaction;
	}
	public void setDongleaction(String dongleactionda) {
		this.dongleaction = dongleactionda;
	}
	public String getCapabilities() {
		return capabilities;
	}
	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
	public String getDonglestate() {
		return donglestate;
	}
	public void setDonglestate(String donglestate) {
		this.donglestate = donglestate;
	}
	public String getApName() {
		return apName;
	}
	public void setApName(String apName) {
		this.apName = apName;
	}
	public String getApPassWord() {
		return apPassWord;
	}
	public void setApPassWord(String apPassWord) {
		this.apPassWord = apPassWord;
	}
	public String getDonglename() {
		return donglename;
	}
	public void setDonglename(String donglename) {
		this.donglename = donglename;
	}
	public String getDisplaystate() {
		return displaystate;
	}
	public void setDisplaystate(String displaystate) {
		this.displaystate = displaystate;
	}
	public String getDisplayoffset() {
		return displayoffset;
	}
	public void setDisplayoffset(String displayoffset) {
		this.displayoffset = displayoffset;
	}
	public String getDisplayorientation() {
		return displayorientation;
	}
	public void setDisplayorientation(String displayorientation) {
		this.displayorientation = displayorientation;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getApstate() {
		return apstate;
	}
	public void setApstate(String apstate) {
		this.apstate = apstate;
	}
	public String getConnectname() {
		return connectname;
	}
	public void setConnectname(String connectname) {
		this.connectname = connectname;
	}
	@Override
	public byte[] dataToBytes() throws Exception {
		// For new DongleCommand("connect","home","pw","WPA","3") the output is
		// "action=connect&apname=home&appassword=pw&capabilities=WPA&level=3&". The pairs keep
		// this fixed order and the string ends with '&'. sn, ip, version, apstate, connectname and
		// donglestate are never written.
		StringBuilder msgData = new StringBuilder();
		//action
		msgData.append("action").append("=")
		.append(this.getDongleaction());
		msgData.append("&");
		
		if(StringUtil.isNotEmpty(this.getApName())){
			msgData.append("apname").append("=")
			.append(this.getApName());
			msgData.append("&");
		}
		
		if(StringUtil.isNotEmpty(this.getApPassWord())){
			msgData.append("appassword").append("=")
			.append(this.getApPassWord());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getCapabilities())){
			msgData.append("capabilities").append("=")
			.append(this.getCapabilities());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getLevel())){
			msgData.append("level").append("=")
			.append(this.getLevel());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getDonglename())){
			msgData.append("donglename").append("=")
			.append(this.getDonglename());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getDisplaystate())){
			msgData.append("displaystate").append("=")
			.append(this.getDisplaystate());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getDisplayoffset())){
			msgData.append("displayoffset").append("=")
			.append(this.getDisplayoffset());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getDisplayorientation())){
			msgData.append("displayorientation").append("=")
			.append(this.getDisplayorientation());
			msgData.append("&");
		}
		if(StringUtil.isNotEmpty(this.getDisplayorientation())){
			msgData.append("displayorientation").append("=")
			.append(this.getDisplayorientation());
			msgData.append("&");
		}
		// Uses the platform default charset, the same one that new String uses in dataFromBytes.
		return msgData.toString().getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		// Null input, or a map that is null or empty, leaves every field unchanged.
		if(bytes != null){
			String msgData = new String(bytes);
			//解析
			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
			if(msgDataMap != null && msgDataMap.size() != 0){
				// The key "state" fills donglestate. apname, capabilities, level, displaystate and
				// displayorientation are not read, so those fields keep their earlier values.
				this.setDongleaction(StringUtil.defaultString(msgDataMap.get("action")));
				this.setDonglestate(StringUtil.defaultString(msgDataMap.get("state")));
				this.setApstate(StringUtil.defaultString(msgDataMap.get("apstate")));
				this.setConnectname(StringUtil.defaultString(msgDataMap.get("connectname")));
				this.setApPassWord(StringUtil.defaultString(msgDataMap.get("appassword")));
				this.setVersion(StringUtil.defaultString(msgDataMap.get("version")));
				this.setIp(StringUtil.defaultString(msgDataMap.get("ip")));
				this.setDonglename(StringUtil.defaultString(msgDataMap.get("donglename")));
				this.setSn(StringUtil.defaultString(msgDataMap.get("sn")));
				this.setDisplayoffset(StringUtil.defaultString(msgDataMap.get("displayoffset")));
				
			}
			
		}
	}

	@Override
	public String getCurrentMsgType() {
		// The message type tag for these dongle messages.
		return "easydongle";
	}

	@Override
	public int getCurrentMsgDataLen() {
		// Builds the whole payload just to measure its length in bytes, and returns 0 if
		// dataToBytes throws.
		int length = 0;
		try {
			length = dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

}
