/*
 * Defines touch gesture detection: MotionEvents go in through onTouchEvent, isScaling reports an
 * ongoing scale, and results go to the listener set with setOnGestureListener.
 */
package com.belnelia.ffk.discover.image.photoview.gestures;

import android.view.MotionEvent;

/**
 * 作用：监听各种手势
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
