package com.galtedex.easycontrol.mirroring.entity;

/**
 * 打开推流实体类: result on a response; playUrl and type on a request.
 */
public class StartMirroringEntity {
	private String result;
	private String playUrl;
	private String type;

	public StartMirroringEntity() {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
