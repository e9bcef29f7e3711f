/*
 * Mutable holder with public fields for a message's name, description, time text and icon value.
 */
package com.belnelia.ffk.test.bean;

public class SelfMsgBean {
    public String name;

    public String des;

    public String time;

    public int icon;

    public SelfMsgBean(){}


}
