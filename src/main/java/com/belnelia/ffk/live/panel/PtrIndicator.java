package com.belnelia.ffk.live.panel;

/**
 * Keeps the state of a pull: where the finger went down, how far the header has been moved and how
 * far it must go before a release starts a refresh.
 */
public class PtrIndicator {

    public final static int POS_START = 0;

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;

    private float mLastMoveY;
    private float mOffsetY;
    private int mCurrentPos = POS_START;
    private int mLastPos = POS_START;
    private int mHeaderHeight;
    private int mOffsetToRefresh;
    private int mOffsetToKeepHeaderWhileLoading = -1;
    private boolean mIsUnderTouch;

    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        mLastMoveY = y;
        mOffsetY = 0;
    }

    public void onMove(float x, float y) {
        // The finger moves the header less than its own way, by the resistance.
        mOffsetY = (y - mLastMoveY) / mResistance;
        mLastMoveY = y;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        mOffsetToRefresh = (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : mHeaderHeight;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        return mLastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return mLastPos != POS_START && isInStartPosition();
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    public boolean crossRefreshLineFromTopToBottom() {
        return mLastPos < mOffsetToRefresh && mCurrentPos >= mOffsetToRefresh;
    }

    public boolean crossRefreshLineFromBottomToTop() {
        return mLastPos >= mOffsetToRefresh && mCurrentPos < mOffsetToRefresh;
    }

    /** The position after moving by offset, never above the start. */
    public int willMoveTo(float offset) {
        return Math.max(POS_START, (int) (mCurrentPos + offset));
    }
}
