/*
 * Declares six callbacks that each take the PtrFrameLayout; the position callback also receives
 * touch state, a status byte and a PtrIndicator.
 */
package com.belnelia.ffk.live.panel;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIRefreshFailed(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
