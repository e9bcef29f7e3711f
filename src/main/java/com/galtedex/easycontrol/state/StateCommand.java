/*
 * Encodes and decodes a state-query message whose body is key=value text joined by "&", sent under
 * the type "statequery". When sending, isResponse decides the form: a request carries only the
 * action, while a response also carries the state read from stateEntity. When receiving, the text
 * is parsed into a map and the action is taken from it. A StateEntity is built only when the
 * action is "query".
 */
package com.galtedex.easycontrol.state;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.state.entity.StateEntity;
import com.belnelia.util.ILog;

import java.util.Map;

/**
 * 状态查询命令
 */
public class StateCommand extends AbstractEasybusCommand {
    private String action = "";
    /**
     * Chooses the encoded form in encodeStateMsgData. DataFromBytes never changes it, so a decoded
     * command keeps its earlier value.
     */
    private boolean isResponse = false;
    /**
     * 查询得到的状态实体
     */
    private StateEntity stateEntity = null;

    public StateCommand() {

    }

    public StateCommand(String action, StateEntity stateEntity, boolean isResponse) {
        this.action = action;
        this.stateEntity = stateEntity;
        this.isResponse = isResponse;
    }

    public StateCommand(String action, boolean isResponse) {
        this.action = action;
        this.isResponse = isResponse;
    }

    public boolean isResponse() {
        return isResponse;
    }

    public void setResponse(boolean response) {
        this.isResponse = response;
    }

    /**
     * 状态值
     */

    private String state = "";

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public StateEntity getStateEntity() {
        return stateEntity;
    }

    public void setStateEntity(StateEntity entitytest) {
        this.stateEntity = entitytest;
    }

    /**
     * 请求命令为action=xxx；响应命令为action=xxx&state=xxx
     */
    @Override
    public byte[] dataToBytes() throws Exception {
        return encodeStateMsgData(isResponse).toString()
                .getBytes();
    }

    /**
     * 将收到的消息数据转化为命令对象，action为query时解析状态实体
     *
     * @param msg
     */
    @Override
    public void dataFromBytes(byte[] msg) throws Exception {
        // A null array leaves action and stateEntity unchanged. Bytes become text using the
        // platform default charset, the same charset getBytes uses in dataToBytes.
        if (msg != null) {
            String msgMsgData = new String(msg);
            Map<String, String> msgDataMap = EasyMsgDataParser
                    .parserMsgDataByTokenizer(msgMsgData);
            // This becomes null when the parsed map has no "action" entry.
            action = msgDataMap.get("action");
            if ("query".equals(action)) {
                stateEntity = decodeStateEntity(msgDataMap);
            }
        }

    }

    private StateEntity decodeStateEntity(Map<String, String> msgDataMap) {
        StateEntity entity = null;
        // A null or empty map yields null. Otherwise the entity's state is the "state" entry, or
        // null when that key is missing.
        if (msgDataMap != null && msgDataMap.size() != 0) {
            entity = new StateEntity();
            entity.setState(msgDataMap.get("state"));

        }
        return entity;
    }

    @Override
    public String getCurrentMsgType() {
        return "statequery";
    }

    @Override
    public int getCurrentMsgDataLen() {
        // Encodes the full body only to count its bytes. For a response with action "query" and
        // state "on", the body "action=query&state=on" gives 21. If encoding throws, the exception
        // is printed and the length stays 0.
        int dataLen = 0;
        try {
            dataLen = dataToBytes().length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataLen;
    }

    private StringBuilder encodeStateMsgData(boolean isResponse) {
        StringBuilder sb = new StringBuilder();
        // A response needs a non-null stateEntity, and the state it writes comes from that
        // entity.
        if (isResponse) {
            if (stateEntity != null) {
                sb.append("action").append("=").append(getAction());
                sb.append("&");
                sb.append("state").append("=").append(stateEntity.getState());
            } else {
                // The builder is returned empty, so both the payload and its length are zero
                // bytes.
                ILog.e("StateEntity is null");
            }
        } else {
            sb.append("action").append("=").append(getAction());
        }
        return sb;
    }

}
