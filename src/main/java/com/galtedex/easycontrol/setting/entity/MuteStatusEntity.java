/*
 * Carries a mute state, a mute type and a result, all plain strings with no defaults.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * @ClassName: MuteStatusEntity
 * @Description: 声音静音状态接口
 */

public class MuteStatusEntity {
    private String mMuteState;  //静音状态
    private String mType;       //静音类型
    private String result;      //静音状态返回值

    public MuteStatusEntity() {

    }
    /**
     * Sets the state and the type only; result stays null until setResult is called.
     */
    public MuteStatusEntity(String muteState, String type) {
        this.mMuteState = muteState;
        this.mType = type;
    }



    /**
     * The mute accessors read and write mMuteState, even though their names are shorter.
     */
    public void setMute(String muteState) { this.mMuteState = muteState; }

    public String getMute() { return mMuteState; }

    public void setType(String type) { this.mType = type; }

    public String getType() { return mType; }

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }
}
