/*
 * Wraps one text payload under the message type "easyset". The action string is the whole message
 * body, written and read as it is with the platform default charset.
 */
package com.galtedex.easycontrol.syn;

import com.galtedex.easybus.message.AbstractEasybusCommand;

/**
 * @ClassName: EasysetCommand
 * @Description: 消息体
 */

public class EasysetCommand extends AbstractEasybusCommand {
    private String action = "";
    public EasysetCommand() {}

    public EasysetCommand(String actionJson) {
        this.action = actionJson;
    }

    @Override
    public byte[] dataToBytes() throws Exception {
        // Appending an empty string turns a null action into the text "null" rather than throwing.
        return (getAction() + "").getBytes();
    }

    @Override
    public void dataFromBytes(byte[] msg) throws Exception {
        // A null array keeps the previous action; otherwise the whole decoded text replaces it.
        if (msg != null) {
            String msgMsgData = new String(msg);
            if (msgMsgData != null) {
                this.action = msgMsgData;
            }
        }
    }

    @Override
    public String getCurrentMsgType() {
        return "easyset";
    }

    @Override
    public int getCurrentMsgDataLen() {
        // Gives the byte count of the encoded action, for example 3 for "abc", or 0 if encoding
        // throws.
        int dataLen = 0;
        try {
            dataLen = dataToBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataLen;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
