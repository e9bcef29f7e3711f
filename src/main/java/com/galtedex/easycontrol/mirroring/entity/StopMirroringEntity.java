/*
 * Holds the two string fields of a stop mirroring message: result for a response and play url for
 * a request. Both stay null unless a constructor or setter assigns them.
 */
package com.galtedex.easycontrol.mirroring.entity;

/**
 * 关闭推流实体类
 */
public class StopMirroringEntity{
	private String result;
	private String playUrl;
	public StopMirroringEntity(){
		
	}
	public StopMirroringEntity(String result){
	 this.result  = result;	
	}
	public StopMirroringEntity(String result, String playUrl) {
		this.result = result;
		this.playUrl = playUrl;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	
	
}
