/*
 * Stand-in for the UMeng push SDK's message entity (not served by any registry).
 * Reads a push message's JSON: msg_id, and under "body" the title, text and custom payload.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) throws Exception {
        msg_id = json.optString("msg_id", null);
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
    }
}
