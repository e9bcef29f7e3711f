/*
 * Stand-in for the UMeng push SDK's PushAgent (not served by any registry).
 * There is no push server here: enabling never registers a device, so no registration id is
 * handed out and nothing is delivered by itself. Aliases and tags are kept in memory.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<String, String>();
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void setPushIntentServiceClass(Class<?> clazz) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return getRegistrationId() != null && getRegistrationId().length() > 0;
    }

    public String getRegistrationId() {
        return UmengRegistrar.getRegistrationId(context);
    }

    public boolean addAlias(String alias, String type) throws Exception {
        if (!isRegistered()) {
            return false;
        }
        aliases.put(type, alias);
        return true;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
