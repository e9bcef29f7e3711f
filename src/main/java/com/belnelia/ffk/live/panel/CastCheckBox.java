package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of the details screens (collect, cast): a CheckBox whose text and state the
 * screens set; a tap leaves its state to them.
 */
public class CastCheckBox extends CheckBox {

    public CastCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }
}
