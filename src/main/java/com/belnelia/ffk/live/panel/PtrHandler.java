package com.belnelia.ffk.live.panel;

import android.view.View;

public interface PtrHandler {
    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     * <p>
     * {@link PtrDefaultHandler#checkContentCanBePulledDown}
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * Called once a pull is released far enough; ProgramItemFragment starts a page-1 reload here.
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
