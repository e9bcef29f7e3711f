/*
 * Stand-in for the UMeng push SDK's base intent service (not served by any registry).
 * Each intent that the service is started with is handed to onMessage, so a message reaches the
 * app only when something (a test) starts the service with it.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
