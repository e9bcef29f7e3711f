/*
 * Stand-in for the UMeng push SDK's PushAgent (not served by any registry).
 * There is no push server here: enabling registers the device at once with a token made at run
 * time and hands it to the callback on the main thread; nothing is delivered by itself. Aliases
 * and tags are kept in memory and written to the log (tag "PushAgent"), so a run can read them.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        if (!isRegistered()) {
            UmengRegistrar.registrationId = UUID.randomUUID().toString().replace("-", "");
            Log.i("PushAgent", "registered: " + UmengRegistrar.registrationId);
        }
        if (callback != null) {
            final String id = getRegistrationId();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(id);
                }
            });
        }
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
        Log.i("PushAgent", "alias " + type + ": " + alias);
        return true;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
