package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.belnelia.ffk.R;

/**
 * A PtrFrameLayout with a ready-made header that tells, in one line of text, what a release will do.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ClassicHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new ClassicHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    /** The header's text for each step of a pull. */
    static class ClassicHeader extends TextView implements PtrUIHandler {

        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setText(R.string.live_ptr_pull_down_to_refresh);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText(R.string.live_ptr_pull_down_to_refresh);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText(R.string.live_ptr_pull_down_to_refresh);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText(R.string.live_ptr_refreshing);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText(R.string.live_ptr_refresh_complete);
        }

        @Override
        public void onUIRefreshFailed(PtrFrameLayout frame) {
            setText(R.string.live_ptr_refresh_failed);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       PtrIndicator ptrIndicator) {
            if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                if (ptrIndicator.crossRefreshLineFromTopToBottom()) {
                    setText(R.string.live_ptr_release_to_refresh);
                } else if (ptrIndicator.crossRefreshLineFromBottomToTop()) {
                    setText(R.string.live_ptr_pull_down_to_refresh);
                }
            }
        }
    }
}
