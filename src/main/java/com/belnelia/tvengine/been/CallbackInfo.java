package com.belnelia.tvengine.been;

/**
 * What the box reports to TVServer: {"action":"install.callback","packageName":"...","status":true}.
 */
public class CallbackInfo {
    private String action;
    private String packageName;
    private boolean status;

    public String getAction() {
        return action;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isStatus() {
        return status;
    }
}
