/*
 * Declares listener contracts for stick input (axis updates, key down and up) and for plain keys
 * (click, down, up).
 */
package com.belnelia.ffk.remotecontrol.common;

public class RcCommon {

    public static interface IRcStickEventListener
    {
        void onUpdateAxis(int keycode, int value);
        void onKeyDown(int keyCode);
        void onKeyUp(int keyCode);
    }

    public static interface IRcKeyEventListener
    {
        void onKeyClick(int keyCode);
        void onKeyDown(int keyCode);
        void onKeyUp(int keyCode);
    }
}
