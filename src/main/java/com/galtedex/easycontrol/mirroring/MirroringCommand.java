/*
 * Encodes and decodes the start and stop mirroring messages as a text payload of key=value pairs
 * joined by &, with the action key first. The action field picks which entity dataToBytes writes
 * and which one dataFromBytes fills; the other entity keeps its value. isResponse picks between
 * the request fields and the single result field when encoding. Decoding never sets isResponse and
 * fills every field the map holds. getCurrentMsgDataLen encodes again to report the byte length,
 * so it reflects the fields as they are at the moment of the call.
 */
package com.galtedex.easycontrol.mirroring;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.mirroring.entity.StartMirroringEntity;
import com.galtedex.easycontrol.mirroring.entity.StopMirroringEntity;

import java.util.Map;

/**
 * 推流协议
 */
public class MirroringCommand extends AbstractEasybusCommand {
	/**
	 * Empty by default, so encoding an unset command writes action=& with no payload.
	 */
	private String action = "";
	private StartMirroringEntity startMirroringEntity = null;
	private StopMirroringEntity stopMirroringEntity = null;
	/**
	 * Read only when encoding; dataFromBytes leaves it as it was.
	 */
	private boolean isResponse = false;
	public MirroringCommand(){
	}
	public MirroringCommand(String action,boolean isResponse,StartMirroringEntity startMirroringEntity){
		this.action = action;
		this.isResponse = isResponse;
		this.startMirroringEntity = startMirroringEntity;
	}
	public MirroringCommand(String action,boolean isResponse,StopMirroringEntity stopMirroringEntity){
		this.action = action;
		this.isResponse = isResponse;
		this.stopMirroringEntity = stopMirroringEntity;
	}
	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = new StringBuilder();
		// action
		msgData.append("action").append("=").append(getAction());
		msgData.append("&");
		if("startmirroring".equals(action)){
			msgData.append(encodeStartMsgData(isResponse, startMirroringEntity));
		}else if("stopmirroring".equals(action)){
			msgData.append(encodeStopMsgData(isResponse, stopMirroringEntity));
		}
		return msgData.toString().getBytes();
	}
	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		// Null input leaves every field unchanged. A map without the action key sets action to
		// null, and then neither entity is replaced.
		if(bytes != null){
			String msgData = new String(bytes);
			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
			if(msgDataMap != null && !msgDataMap.isEmpty()){
				action = msgDataMap.get("action");
				if("startmirroring".equals(action)){
					startMirroringEntity = decodeStartMsgData(msgDataMap);
				}else if("stopmirroring".equals(action)){
					stopMirroringEntity = decodeStopMsgData(msgDataMap);
				}
			}
		}
	}
	@Override
	public String getCurrentMsgType() {
		return "easymirroring";
	}
	@Override
	public int getCurrentMsgDataLen() {
		// The result is the encoded byte count of the current state; if encoding throws, the trace
		// is printed and 0 is returned.
		int length = 0;
		try {
			length = dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}
	
	/**
	 * 打开推流协议
	 * @param isResponse
	 * @return
	 */
	private StringBuilder encodeStartMsgData(boolean isResponse,StartMirroringEntity startEntity) {
		StringBuilder startMsgData = new StringBuilder();
		// A response carries only result, while a request carries playurl and type, so one message
		// never holds both sets.
		if(isResponse){
			startMsgData.append("result").append("=").append(startEntity.getResult());
		}else{
			// playurl
			startMsgData.append("playurl").append("=").append(startEntity.getPlayUrl());
			startMsgData.append("&");
			// type
			startMsgData.append("type").append("=").append(startEntity.getType());
		}
		return startMsgData;
	}
	private StartMirroringEntity decodeStartMsgData(Map<String, String> msgDataMap) {
		// Every key is read whether the message was a request or a response, so keys that are
		// absent leave the matching fields null.
		StartMirroringEntity startEntity = null;
		if(msgDataMap != null&& !msgDataMap.isEmpty()){
			startEntity = new StartMirroringEntity();
			startEntity.setResult(msgDataMap.get("result"));
			startEntity.setPlayUrl(msgDataMap.get("playurl"));
			startEntity.setType(msgDataMap.get("type"));
		}
		return startEntity;
	}
	
	/**
	 * 关闭推流协议
	 * @param isResponse
	 * @return
	 */
	private StringBuilder encodeStopMsgData(boolean isResponse,StopMirroringEntity stopEntity){
		StringBuilder startMsgData = new StringBuilder();
		if(isResponse){
			startMsgData.append("result").append("=").append(stopEntity.getResult());
		}else{
			// playurl
			startMsgData.append("playurl").append("=").append(stopEntity.getPlayUrl());
		}
		return startMsgData;
	}
	private StopMirroringEntity decodeStopMsgData(Map<String, String> msgDataMap){
		StopMirroringEntity stopEntity = null;
		if(msgDataMap != null&& !msgDataMap.isEmpty()){
			stopEntity = new StopMirroringEntity();
			stopEntity.setResult(msgDataMap.get("result"));
			stopEntity.setPlayUrl(msgDataMap.get("playurl"));
		}
		return stopEntity;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public StartMirroringEntity getStartMirroringEntity() {
		return startMirroringEntity;
	}
	public void setStartMirroringEntity(StartMirroringEntity startMirroringEntity) {
		this.startMirroringEntity = startMirroringEntity;
	}
	public StopMirroringEntity getStopMirroringEntity() {
		return stopMirroringEntity;
	}
	public void setStopMirroringEntity(StopMirroringEntity stopMirroringEntity) {
		this.stopMirroringEntity = stopMirroringEntity;
	}
	public boolean isResponse() {
		return isResponse;
	}
	public void setResponse(boolean isResponse) {
		this.isResponse = isResponse;
	}
	
}
