/*
 * Wraps one ShowTipsView made for the given Activity; setBackgroundAlpha forwards to it and
 * returns the builder, and build returns that same instance.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;

public class ShowTipsBuilder {

    ShowTipsView showtipsView;

    public ShowTipsBuilder(Activity activity) {
        showtipsView = new ShowTipsView(activity);
    }

    public ShowTipsView build() {
        return showtipsView;
    }

    public ShowTipsBuilder setBackgroundAlpha(int alpha) {
        showtipsView.setBackground_alpha(alpha);
        return this;
    }
}
