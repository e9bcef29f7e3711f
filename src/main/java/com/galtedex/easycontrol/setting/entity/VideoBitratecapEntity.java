/*
 * Carries a requested video bitrate, a current value and a result. All three are kept as strings,
 * so no number is parsed or range-checked here.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * @ClassName: VideoBitratecapEntity
 * @Description: 视频码率控制接口
 */

public class VideoBitratecapEntity {
    private String videobitrate;  //视频码率
    private String result;      //返回值
    private String current;

    public VideoBitratecapEntity() {

    }
    /**
     * Sets only the bitrate; current and result stay null.
     */
    public VideoBitratecapEntity(String videobitrate) {
        this.videobitrate = videobitrate;
    }

    /**
     * The argument order is bitrate, current, result, so the last two are easy to swap by mistake.
     */
    public VideoBitratecapEntity(String videobitrate, String current ,String result) {
        this.videobitrate = videobitrate;
        this.current=current;
        this.result=result;
    }

    public String getVideobitrate() { return videobitrate; }

    public void setVideobitrate(String videobitrate) {
        this.videobitrate = videobitrate;
    }

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
