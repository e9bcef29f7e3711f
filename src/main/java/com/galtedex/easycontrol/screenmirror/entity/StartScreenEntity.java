/*
 * Carries the parameters for starting a mirroring stream: the result, play address, video and
 * audio codecs, resolution and bitrate. Its defaults for codecs, resolution and bitrate match the
 * handshake entity's.
 */
package com.galtedex.easycontrol.screenmirror.entity;

/**
 * 请求开启投屏
 */

public class StartScreenEntity {
    private String result;//执行结果
    /**
     * Stays null until it is set by the five-argument constructor or by setPlayUrl.
     */
    private String playUrl;
    private String video = "h.264";//视频编码格式，默认h.264
    private String audio = "none";//声音; none-表示不需要音频; 默认none
    private String resolution = "720p";//手机分辨率
    private int videoBitrate = 1536;

    public StartScreenEntity() {
    }

    /**
     * Builds a result-only object. PlayUrl stays null, and the codec, resolution and bitrate
     * fields keep their defaults.
     */
    public StartScreenEntity(String result) {
        this.result = result;
    }

    /**
     * Sets everything except result, which stays null.
     */
    public StartScreenEntity(String playUrl, String video, String audio, String resolution, int videoBitrate) {
        this.playUrl = playUrl;
        this.video = video;
        this.audio = audio;
        this.resolution = resolution;
        this.videoBitrate = videoBitrate;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

}
