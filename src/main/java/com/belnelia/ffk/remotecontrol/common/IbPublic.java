/*
 * Gathers the shared types of the Ib link: an int-valued mode enum, and a key enum that pairs each
 * key's Ib code with an Android code and a version-check flag. It also holds callback interfaces
 * for sensors, for sending key, mouse and stick events, for watching availability and for
 * receiving client messages. It contains only constants and contracts, and the behaviour lives in
 * the classes that implement the interfaces.
 */
package com.belnelia.ffk.remotecontrol.common;

import android.hardware.SensorEventListener;
import android.support.annotation.Nullable;

public class IbPublic
{
    public static final int IB_MAX_HAT = 100;

    public enum IbMode
    {
        DEFAULT(32),
        JOYSTICK(1),
        MOTIONPAD(0);

        public int mVal;
        IbMode(int ibMode) {
            mVal = ibMode;
        }
    }

    public enum IbKey
    {
        UP(103, 19, false),
        DOWN(108, 20, false),
        LEFT(105, 21, false),
        RIGHT(106, 22, false),
        ENTER(28, 23, true),
        ESC(1, 4, true),
        MENU(139, 82, true),
        HOME(172, 3, true),
        POWER(116, 26, true),
        VOLDOWN(114, 25, true),
        VOLUP(115, 24, true),
        A(306),
        B(305),
        X(307),
        Y(304),
        LB(308),
        RB(309),
        START(312),
        SELECT(296);

        public int mIbVal;
        public int mAndroidVal;
        public boolean mNeedCheckIbVer;

        /**
         * Keys built this way, A through SELECT, get mAndroidVal 0 and mNeedCheckIbVer false, so 0
         * in mAndroidVal marks a key with no Android code given here.
         */
        IbKey(int ibVal)
        {
            this(ibVal, 0, false);
        }

        IbKey(int ibVal, int androidVal, boolean needCheckIbVer)
        {
            mIbVal = ibVal;
            mAndroidVal = androidVal;
            mNeedCheckIbVer = needCheckIbVer;
        }
    }

    /**
     * Extends the platform SensorEventListener, so an implementation receives sensor readings as
     * well as the start and stop callbacks.
     */
    public interface IIbSensorListener extends SensorEventListener
    {
        void onSensorStart();
        void onSensorStopIf();
    }

    public interface IIbSensor
    {
        void disableIf();
        void enable(@Nullable IIbSensorListener listener, boolean needCalibrate);
        boolean haveGSensor();
        boolean haveGyroSensor();
    }

    public interface IIbRc
    {
        boolean sendKeyEventIf(IbKey key, boolean down);
        boolean sendMouseDownIf();
        boolean sendMouseMoveIf(int x, int y);
        boolean sendMouseUpIf();
        boolean sendStickEventIf(int x, int y);
    }

    public interface IIbObserver
    {
        int getIbVersion();
        boolean isAvailable();
        void registerAvailListener(IIbAvailListener listener);
        void unregisterAvailListener(IIbAvailListener listener);
    }

    public interface IIbListener
    {
        void onClientApp(String app);
        void onClientMsg(int what, String data);
    }

    public interface IIbAvailListener
    {
        void onIbAvailable();
        void onIbUnavailable();
    }

    public interface IIB
    {
        void changeMode(IbMode mode);
        void registerIbListeners(IIbListener listener);
        void unregisterIbListeners(IIbListener listener);
    }

}
