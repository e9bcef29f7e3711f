/*
 * Callback for gesture results: drag offsets, a fling's start point with its velocities, and a
 * scale factor around a focus point.
 */
package com.belnelia.ffk.discover.image.photoview.gestures;

/**
 * 作用：图片手势事件监听接口
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
