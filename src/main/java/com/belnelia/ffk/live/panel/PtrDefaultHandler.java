package com.belnelia.ffk.live.panel;

import android.view.View;
import android.widget.AbsListView;

/**
 * A PtrHandler whose pull is allowed while the content shows its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** Whether the view can still scroll up, so that a pull belongs to it and not to the frame. */
    public static boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }
        return view.canScrollVertically(-1) || view.getScrollY() > 0;
    }

    /**
     * The content can be pulled down when it is missing or shows its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
