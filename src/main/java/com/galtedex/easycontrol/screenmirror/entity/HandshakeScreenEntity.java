/*
 * Holds the parameters exchanged in a screen-mirroring handshake: the data port, result, play
 * address, video and audio codecs, transport protocol, transfer mode, stream format, resolution,
 * bitrate, display size and version. Every field except result and playUrl starts from a default,
 * such as port 1234, "h.264", "udp" and bitrate 1536. Each constructor overwrites only the fields
 * it takes, so any field it omits keeps its default or stays null.
 */
package com.galtedex.easycontrol.screenmirror.entity;

/**
 * @ClassName: HandshakeScreenEntity
 * @Description: 请求握手接口
 */

public class HandshakeScreenEntity {
    private int port = 1234;   //服务端传送数据的端口，信息传递端口号
    private String result;  //执行结果
    private String playUrl;    //点播地址
    private String video = "h.264"; //视频编码格式
    private String audio = "none";  //声音；none表示不需要音频
    private String protocol = "udp";    //传输协议
    private String transferMode = "unicast";    //传输模式
    private String streamFormat = "ts"; //流类型
    private String resolution = "720p"; //手机分辨率
    private int videoBitrate = 1536;    //视频码率控制
    /**
     * Stored apart from resolution: setting one leaves the other unchanged, so both must be set to
     * keep them matching.
     */
    private String displayMetric = "1280*720";
    /**
     * Starts at 1 and changes only through setVersion, because no constructor takes it.
     */
    private int version=1;
    
    public HandshakeScreenEntity() {
    }

    /**
     * Sets the port and transport settings. Result and playUrl stay null, while video, audio,
     * displayMetric and version keep their defaults.
     */
    public HandshakeScreenEntity(int port, String protocol, String transferMode, String streamFormat, String resolution, int videoBitrate) {
        this.port = port;
        this.protocol = protocol;
        this.transferMode = transferMode;
        this.streamFormat = streamFormat;
        this.resolution = resolution;
        this.videoBitrate = videoBitrate;
    }

    /**
     * Fills the result side of the handshake, including result, playUrl and the codecs. It takes
     * no port, so port stays 1234, and displayMetric and version keep their defaults.
     */
    public HandshakeScreenEntity(String result, String playUrl, String video, String audio, String protocol, String transferMode, String streamFormat, String resolution, int videoBitrate) {
        this.result = result;
        this.playUrl = playUrl;
        this.video = video;
        this.audio = audio;
        this.protocol = protocol;
        this.transferMode = transferMode;
        this.streamFormat = streamFormat;
        this.resolution = resolution;
        this.videoBitrate = videoBitrate;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(String transferMode) {
        this.transferMode = transferMode;
    }

    public String getStreamFormat() {
        return streamFormat;
    }

    public void setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDisplayMetric() {
		return displayMetric;
	}

	public void setDisplayMetric(String displayMetric) {
		this.displayMetric = displayMetric;
	}
    
}
