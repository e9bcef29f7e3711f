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

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
