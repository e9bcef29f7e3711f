package com.galtedex.easycontrol.setting.entity;

/**
 * A sensor the box asks for ("on" or "off").
 */
public class SensorStatusEntity {
    private String sensortype;
    private String state;

    public SensorStatusEntity() {

    }

    public SensorStatusEntity(String sensortype, String state) {
        this.sensortype = sensortype;
        this.state = state;
    }

    public String getSensortype() { return sensortype; }

    public String getState() { return state; }
}
