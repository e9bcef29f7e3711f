/*
 * Encodes and decodes the screen commands handshake, start and stop as a text payload of key=value
 * pairs joined by &, with the action key first. The action field selects which of three entities
 * dataToBytes writes and which one dataFromBytes rebuilds from the parsed map; the others keep
 * their values. isResponse picks the request or response field set, and only the encoders read it.
 * On decoding, numeric handshake and start fields are parsed back to int, while all other fields
 * stay strings. getCurrentMsgDataLen measures the length by encoding again.
 */
package com.galtedex.easycontrol.screenmirror;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.screenmirror.entity.HandshakeScreenEntity;
import com.galtedex.easycontrol.screenmirror.entity.StartScreenEntity;
import com.galtedex.easycontrol.screenmirror.entity.StopScreenEntity;

import java.util.Map;

public class ScreenCommand extends AbstractEasybusCommand {
	/**
	 * Empty by default; an empty or unknown action encodes as just action=<value>& with no
	 * payload.
	 */
	private String action = "";
	private HandshakeScreenEntity handshakeScreenEntity = null;
	private StartScreenEntity startScreenEntity = null;
	private StopScreenEntity stopScreenEntity = null;
	/**
	 * Read only by the encoders; decoding does not restore it.
	 */
	private boolean isResponse = false;
	public ScreenCommand(){
		
	}
	public ScreenCommand(String action,boolean isResponse,HandshakeScreenEntity handshakeScreenEntity){
		this.action = action;
		this.isResponse = isResponse;
		this.handshakeScreenEntity = handshakeScreenEntity;
	}
	public ScreenCommand(String action,boolean isResponse,StartScreenEntity startScreenEntity){
		this.action = action;
		this.isResponse = isResponse;
		this.startScreenEntity = startScreenEntity;
	}
	public ScreenCommand(String action,boolean isResponse,StopScreenEntity stopScreenEntity){
		this.action = action;
		this.isResponse = isResponse;
		this.stopScreenEntity = stopScreenEntity;
	}
	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = new StringBuilder();
		// action
		msgData.append("action").append("=").append(getAction());
		msgData.append("&");
		if("handshake".equals(action)){
			msgData.append(encodeHandshakeMsgData(isResponse, handshakeScreenEntity));
		}else if("start".equals(action)){
			msgData.append(encodeStartMsgData(isResponse, startScreenEntity));
		}else if("stop".equals(action)){
			msgData.append(encodeStopMsgData(isResponse, stopScreenEntity));
		}
		return msgData.toString().getBytes();
	}
	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		// Null bytes or an empty parse result leave all fields unchanged. A missing action key
		// sets action to null, and then no entity is replaced.
		if(bytes != null){
			String msgData = new String(bytes);
			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
			if(msgDataMap != null&& !msgDataMap.isEmpty()){
				action = msgDataMap.get("action");
				if("handshake".equals(action)){
					handshakeScreenEntity = decodeHandshakeMsgData(msgDataMap);
				}else if("start".equals(action)){
					startScreenEntity = decodeStartMsgData(msgDataMap);
				}else if("stop".equals(action)){
					stopScreenEntity = decodeStopMsgData(msgDataMap);
				}
			}
		}
	}
	@Override
	public String getCurrentMsgType() {
		return "easyscreen";
	}
	@Override
	public int getCurrentMsgDataLen(){
		// Encodes the whole message again to count its bytes; an exception during encoding is
		// printed and the method returns 0.
		int length = 0;
		try {
			length = dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}
	/**
	 * A null entity returns null instead of a builder. Appending a null CharSequence writes the
	 * text null, so the payload becomes action=handshake&null.
	 */
	private StringBuilder encodeHandshakeMsgData(boolean isResponse,HandshakeScreenEntity handshakeEntity) {
		StringBuilder handshakeMsgData = new StringBuilder();
		if(handshakeEntity == null){
			handshakeMsgData = null;
		}else{
			// Response fields come first, each with a trailing & so the shared fields below can
			// follow directly; a request adds only port.
			if(isResponse){
				handshakeMsgData.append("result").append("=").append(handshakeEntity.getResult());
				handshakeMsgData.append("&");
				handshakeMsgData.append("playurl").append("=").append(handshakeEntity.getPlayUrl());
				handshakeMsgData.append("&");
				handshakeMsgData.append("video").append("=").append(handshakeEntity.getVideo());
				handshakeMsgData.append("&");
				handshakeMsgData.append("audio").append("=").append(handshakeEntity.getAudio());
				handshakeMsgData.append("&");
				handshakeMsgData.append("displaymetric").append("=").append(handshakeEntity.getDisplayMetric());
				handshakeMsgData.append("&");
			}else{
				// port
				handshakeMsgData.append("port").append("=").append(handshakeEntity.getPort());
				handshakeMsgData.append("&");
			}
			
			// protocol
			handshakeMsgData.append("protocol").append("=").append(handshakeEntity.getProtocol());
			handshakeMsgData.append("&");
			// transfermode
			handshakeMsgData.append("transfermode").append("=").append(handshakeEntity.getTransferMode());
			handshakeMsgData.append("&");
			// streamformat
			handshakeMsgData.append("streamformat").append("=").append(handshakeEntity.getStreamFormat());
			handshakeMsgData.append("&");
			// resolution
			handshakeMsgData.append("resolution").append("=").append(handshakeEntity.getResolution());
			handshakeMsgData.append("&");
			// videobitrate
			handshakeMsgData.append("videobitrate").append("=").append(handshakeEntity.getVideoBitrate());
			handshakeMsgData.append("&");
			// version
			handshakeMsgData.append("version").append("=").append(handshakeEntity.getVersion());
		}
		return handshakeMsgData;
	}
	private HandshakeScreenEntity decodeHandshakeMsgData(Map<String, String> msgDataMap) {
		HandshakeScreenEntity handshakeEntity = null;
		if(msgDataMap == null || msgDataMap.size() == 0){
			handshakeEntity = null;
		}else{
			handshakeEntity = new HandshakeScreenEntity();
			// port, videobitrate and version are ints. If the key is absent or Integer.parseInt
			// rejects the value, the setter is not called and the entity keeps its own initial
			// value; the exception is discarded without output.
			if(msgDataMap.get("port") != null){
				try {
					handshakeEntity.setPort(Integer.parseInt(msgDataMap.get("port")));
				} catch (NumberFormatException e) {
					e.getStackTrace();
				}
			}
			// String fields are copied as given, and are null when the key is missing, whether the
			// message was a request or a response.
			handshakeEntity.setResult(msgDataMap.get("result"));
			handshakeEntity.setPlayUrl(msgDataMap.get("playurl"));
			handshakeEntity.setVideo(msgDataMap.get("video"));
			handshakeEntity.setAudio(msgDataMap.get("audio"));
			handshakeEntity.setProtocol(msgDataMap.get("protocol"));
			handshakeEntity.setTransferMode(msgDataMap.get("transfermode"));
			handshakeEntity.setStreamFormat(msgDataMap.get("streamformat"));
			handshakeEntity.setResolution(msgDataMap.get("resolution"));
			handshakeEntity.setDisplayMetric(msgDataMap.get("displaymetric"));
			if(msgDataMap.get("videobitrate") != null){
				try {
					handshakeEntity.setVideoBitrate(Integer.parseInt(msgDataMap.get("videobitrate")));
				} catch (NumberFormatException e) {
					e.getStackTrace();
				}
			}
			if(msgDataMap.get("version") != null){
				try {
					handshakeEntity.setVersion(Integer.parseInt(msgDataMap.get("version")));
				} catch (NumberFormatException e) {
					e.getStackTrace();
				}
			}
			
		}
		return handshakeEntity;
	}
	
	private StringBuilder encodeStartMsgData(boolean isResponse,StartScreenEntity startEntity) {
		StringBuilder startMsgData = new StringBuilder();
		// A start response sends only result. A request sends playurl, video, audio, resolution
		// and videobitrate, with videobitrate last and no trailing &.
		if(isResponse){
			startMsgData.append("result").append("=").append(startEntity.getResult());
		}else{
			// playurl
			startMsgData.append("playurl").append("=").append(startEntity.getPlayUrl());
			startMsgData.append("&");
			// video
			startMsgData.append("video").append("=").append(startEntity.getVideo());
			startMsgData.append("&");
			// audio
			startMsgData.append("audio").append("=").append(startEntity.getAudio());
			startMsgData.append("&");
			// resolution
			startMsgData.append("resolution").append("=").append(startEntity.getResolution());
			startMsgData.append("&");
			// videobitrate
			startMsgData.append("videobitrate").append("=").append(startEntity.getVideoBitrate());
		}
		return startMsgData;
	}
	private StartScreenEntity decodeStartMsgData(Map<String, String> msgDataMap) {
		StartScreenEntity startEntity = null;
		if(msgDataMap == null || msgDataMap.size() == 0){
			startEntity = null;
		}else{
			startEntity = new StartScreenEntity();
			startEntity.setResult(msgDataMap.get("result"));
			startEntity.setPlayUrl(msgDataMap.get("playurl"));
			startEntity.setVideo(msgDataMap.get("video"));
			startEntity.setAudio(msgDataMap.get("audio"));
			startEntity.setResolution(msgDataMap.get("resolution"));
			// Same int rule as the handshake: a missing or unparsable videobitrate leaves the
			// entity's value untouched.
			if(msgDataMap.get("videobitrate") != null){
				try {
					startEntity.setVideoBitrate(Integer.parseInt(msgDataMap.get("videobitrate")));
				} catch (NumberFormatException e) {
					e.getStackTrace();
				}
			}
		}
		return startEntity;
	}
	
	/**
	 * Same split as the start encoder, except that a request carries just playurl; here too the
	 * entity must not be null.
	 */
	private StringBuilder encodeStopMsgData(boolean isResponse,StopScreenEntity stopEntity){
		StringBuilder startMsgData = new StringBuilder();
		if(isResponse){
			startMsgData.append("result").append("=").append(stopEntity.getResult());
		}else{
			// playurl
			startMsgData.append("playurl").append("=").append(stopEntity.getPlayUrl());
		}
		
		return startMsgData;
	}
	private StopScreenEntity decodeStopMsgData(Map<String, String> msgDataMap){
		StopScreenEntity stopEntity = null;
		// An empty map yields null, but dataFromBytes calls this only with a non-empty map, so on
		// that path a new entity is always built.
		if(msgDataMap == null || msgDataMap.size() == 0){
			stopEntity = null;
		}else{
			stopEntity = new StopScreenEntity();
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
	public HandshakeScreenEntity getHandshakeScreenEntity() {
		return handshakeScreenEntity;
	}
	public void setHandshakeScreenEntity(HandshakeScreenEntity handshakeScreenEntity) {
		this.handshakeScreenEntity = handshakeScreenEntity;
	}
	public StartScreenEntity getStartScreenEntity() {
		return startScreenEntity;
	}
	public void setStartScreenEntity(StartScreenEntity startScreenEntity) {
		this.startScreenEntity = startScreenEntity;
	}
	public StopScreenEntity getStopScreenEntity() {
		return stopScreenEntity;
	}
	public void setStopScreenEntity(StopScreenEntity stopScreenEntity) {
		this.stopScreenEntity = stopScreenEntity;
	}
	public boolean isResponse() {
		return isResponse;
	}
	public void setResponse(boolean isResponse) {
		this.isResponse = isResponse;
	}
	
}
