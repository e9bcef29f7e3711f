/*
 * Holds the result string and play address for a request to stop mirroring; the no-argument
 * constructor leaves both null.
 */
package com.galtedex.easycontrol.screenmirror.entity;

/**
 * 请求停止投屏
 */
public class StopScreenEntity {
    private String result;  //返回值

	private String playUrl;

    public StopScreenEntity() {
	}

    /**
     * Sets both fields in one step, in the order result then playUrl.
     */
    public StopScreenEntity(String result, String playUrl) {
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
