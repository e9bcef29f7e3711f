package com.galtedex.easycontrol.setting.entity;

/**
 * 投屏分辨率: the resolution asked for, the box's current one and its result.
 */
public class VideoResolutionEntity {
    private String resolution;
    private String result;
    private String current;

    public VideoResolutionEntity() {

    }

    public VideoResolutionEntity(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() { return resolution; }

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }

    public String getCurrent() { return current; }

    public void setCurrent(String current) { this.current = current; }
}
