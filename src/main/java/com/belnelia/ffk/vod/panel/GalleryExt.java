/*
 * A Gallery that can advance by itself on a timer and turns each swipe into a single one-item
 * move. The timer is one repeating MSG_GALLERY_MOVE message on mHandler. setAutoStart or attaching
 * the view starts it, and detaching stops it. Pressing D-pad left or right pauses the timer and
 * tells an LVGalleryAdapter which way the gallery is turning. Releasing the key restarts a full
 * interval, so auto-advance never fires right after a manual move.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.belnelia.ffk.vod.adapter.LVGalleryAdapter;

public class GalleryExt extends Gallery {

    public GalleryExt(Context context) {
        super(context);
    }

    public GalleryExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final int MSG_GALLERY_MOVE = 0;

    /**
     * The delay between automatic moves, in milliseconds; 8000 by default. A new value applies
     * from the next message that is scheduled.
     */
    private long mInterval = 8 * 1000;

    public void setInterval(long interval) {
        this.mInterval = interval;
    }

    private boolean mAutoStart = false;

    public void setAutoStart(boolean mAutoStart) {
        this.mAutoStart = mAutoStart;

        if (mAutoStart) {
            // Any pending move is removed before a new one is queued, so only one timer message is
            // ever waiting.
            mHandler.removeMessages(MSG_GALLERY_MOVE);
            mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
        } else {
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }
    }

    /**
     * Set when a key press paused auto rotation, so that endChange restarts the timer only in that
     * case.
     */
    private boolean mDelayScroll = false;

    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GALLERY_MOVE:
                    moveNext();
                    // Each move queues the next one, so rotation keeps going until
                    // setAutoStart(false), a key press or detaching the view removes the message.
                    sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending message, so reattaching must queue it again for rotation
        // to continue.
        if (mAutoStart) {
            mHandler.removeMessages(MSG_GALLERY_MOVE);
            mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(MSG_GALLERY_MOVE);
        super.onDetachedFromWindow();
    }

    public void moveNext() {
        // A move is made by sending a synthetic key-down and key-up pair, the same input a D-pad
        // press produces.
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    public void movePrev() {
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Only a mainly horizontal swipe moves the gallery, and by exactly one item whatever the
        // speed. For example, a drag of 120 px right and 30 px down gives x1 = 120 > 30 and x1 >
        // 0, so movePrev is called. Returning true in every case means the Gallery's own fling
        // scrolling is never used.
        float x1 = e2.getX() - e1.getX();
        float y1 = e2.getY() - e1.getY();

        if (Math.abs(x1) > Math.abs(y1)) {
            if (x1 > 0) {
                movePrev();
            } else {
                moveNext();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The direction hooks run first, then super handles the key, so the normal Gallery key
        // movement still happens.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            turnToLeft();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            turnToRight();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void turnToRight() {
        // While auto-start is on, a manual turn cancels the pending move and marks the pause, so
        // the timer cannot fire in the middle of the user's move.
        if (mAutoStart) {
            mDelayScroll = true;
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof LVGalleryAdapter) {
            LVGalleryAdapter galleryAdapter = (LVGalleryAdapter) adapter;
            // Only an LVGalleryAdapter is told the direction: 1 for right here and -1 for left in
            // turnToLeft. Other adapters are left alone.
            galleryAdapter.setDirection(1);
        }
    }

    private void turnToLeft() {
        if (mAutoStart) {
            mDelayScroll = true;
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof LVGalleryAdapter) {
            LVGalleryAdapter galleryAdapter = (LVGalleryAdapter) adapter;
            galleryAdapter.setDirection(-1);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            endChange();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void endChange() {
        // Rotation resumes only if auto-start is still on and a key press paused it, and it then
        // waits a full interval from the moment the key is released.
        if (mAutoStart && mDelayScroll) {
            mDelayScroll = false;
            mHandler.removeMessages(MSG_GALLERY_MOVE);
            mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
        }
    }
}
