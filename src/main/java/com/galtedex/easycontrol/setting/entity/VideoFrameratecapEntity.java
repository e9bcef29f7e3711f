/*
 * Carries a requested video frame rate, a current value and a result. All three are strings, so
 * any numeric meaning is left to the code that reads them.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * @ClassName: VideoFrameratecapEntity
 * @Description: 视频帧率控制接口
 */

public class VideoFrameratecapEntity {
    private String framerate;  //视频帧率
    private String result;      //返回值
    private String current;

    public VideoFrameratecapEntity() {

    }
    /**
     * Sets only the frame rate; current and result stay null until set.
     */
    public VideoFrameratecapEntity(String framerate) {
        this.framerate = framerate;
    }

    /**
     * The argument order is frame rate, current, result, matching the bitrate entity's
     * constructor.
     */
    public VideoFrameratecapEntity(String framerate, String current ,String result) {
        this.framerate = framerate;
        this.current=current;
        this.result=result;
    }

    public String getFramerate() { return framerate; }

    public void setFramerate(String framerate) {
        this.framerate = framerate;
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
