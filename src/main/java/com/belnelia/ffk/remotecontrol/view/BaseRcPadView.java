/*
 * FrameLayout base class whose constructors share one empty setup hook and which derives a
 * preference key from the concrete subclass name.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 所有遥控器面板的基类。
 */
public class BaseRcPadView extends FrameLayout {
    public BaseRcPadView(Context context) {
        super(context);

        constructor();
    }

    public BaseRcPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        constructor();
    }

    public BaseRcPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        constructor();
    }

    private void constructor() {
    }

    /**
     * The key varies with the runtime class: a subclass named FooPadView yields
     * SP_KEY_NeedSensorToast_FooPadView.
     */
    private String getSensorToastSpKey() {
        return "SP_KEY_NeedSensorToast_" + getClass().getSimpleName();
    }

}
