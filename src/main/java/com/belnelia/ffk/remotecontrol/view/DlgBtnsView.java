/*
 * Builds a row or column of dialog buttons in two phases. reset, which the constructors call,
 * opens a configuration phase in which setBtn, setHighlightedBtn, setBtnsOrient and
 * setClickListener record choices. doInflate then closes that phase and creates one button view
 * per configured id, with dividers between them. Clicks are mapped back through each button's tag
 * to its DlgBtnInfo and forwarded to the listener. Calling reset again clears everything for a new
 * configuration.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.panel.DlgDef;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

import java.util.HashMap;

/**
 * 对话框按钮View。
 */
public class DlgBtnsView extends LinearLayout {
    /**
     * Configured buttons keyed by id; a later setBtn with the same id replaces the earlier entry,
     * highlight included.
     */
    private HashMap<DlgDef.DlgBtnId, DlgBtnInfo> mBtns = new HashMap<>();
    private DlgBtnsOrient mOrient;
    private DlgDef.IDlgBtnsClickListener mClickListener;

    /**
     * True between reset and doInflate; every setter asserts it.
     */
    private boolean mAllowModify;
    private boolean mOnFinishInflateCalled;

    public DlgBtnsView(Context context) {
        super(context);
        constructor();
    }

    public DlgBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public DlgBtnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    private void constructor() {
        reset();
    }

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * Buttons are laid out in the orientation's fixed order, skipping ids that were never set, and
     * a divider is inflated before every button but the first. Example: horizontal with NEGATIVE
     * and POSITIVE set gives NEGATIVE, divider, POSITIVE. inflate with this as root appends the
     * item, so it is read back as the last child, and the item layout's root must be a TextView
     * for the cast.
     */
    public DlgBtnsView doInflate() {
        AssertEx.logic("have you reset before?", 0 == getChildCount());
        AssertEx.logic("have no dialog btn", !mBtns.isEmpty());
        AssertEx.logic("duplicated called", mAllowModify);
        mAllowModify = false;

        for (DlgDef.DlgBtnId btnId : mOrient.mBtnIds) {
            DlgBtnInfo btnInfo = mBtns.get(btnId);
            if (null != btnInfo) {
                if (getChildCount() > 0) {
                    inflate(getContext(), mOrient.mBtnDividerResId, this);
                }
                inflate(getContext(), mOrient.mBtnItemResId, this);
                TextView btnView = (TextView) getChildAt(getChildCount() - 1);
                btnView.setTag(btnId);
                btnView.setText(btnInfo.mText);
                btnView.setTypeface(btnInfo.mHighlighted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                btnView.setOnClickListener(mBtnClickListener);
            }
        }
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mOnFinishInflateCalled) {
        } else {
            mOnFinishInflateCalled = true;
        }
    }

    public DlgBtnsView reset() {
        // Must be set before setBtnsOrient, which asserts it.
        mAllowModify = true;
        removeAllViews();
        mBtns.clear();
        // Horizontal is the default after every reset.
        setBtnsOrient(true);
        mClickListener = null;
        return this;
    }

    public DlgBtnsView setBtn(DlgDef.DlgBtnId btnId, int textResId, Object att) {
        return setBtn(btnId, getContext().getString(textResId), att);
    }

    public DlgBtnsView setBtn(DlgDef.DlgBtnId btnId, String text, Object att) {
        AssertEx.logic(btnId != null);
        AssertEx.logic("cannot modify now", mAllowModify);

        DlgBtnInfo btnInfo = new DlgBtnInfo();
        btnInfo.mBtnId = btnId;
        btnInfo.mText = text;
        btnInfo.mAtt = att;

        mBtns.put(btnId, btnInfo);
        return this;
    }

    public DlgBtnsView setBtnsOrient(boolean horz) {
        AssertEx.logic("cannot modify now", mAllowModify);
        if (horz) {
            mOrient = DlgBtnsOrient.HORIZONTAL;
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            mOrient = DlgBtnsOrient.VERTICAL;
            setOrientation(LinearLayout.VERTICAL);
        }
        return this;
    }

    public DlgBtnsView setClickListener(DlgDef.IDlgBtnsClickListener l) {
        AssertEx.logic(l != null);
        AssertEx.logic("cannot modify now", mAllowModify);
        mClickListener = l;
        return this;
    }

    /**
     * Needs a prior setBtn for the same id; doInflate turns the flag into bold text.
     */
    public DlgBtnsView setHighlightedBtn(DlgDef.DlgBtnId btnId) {
        AssertEx.logic(btnId != null);
        AssertEx.logic("cannot modify now", mAllowModify);
        AssertEx.logic(mBtns.containsKey(btnId));
        mBtns.get(btnId).mHighlighted = true;
        return this;
    }

    /**
     * One listener is shared by all buttons, and each button's tag holds its DlgBtnId. A click
     * with no listener set is ignored. The listener receives the att object that was given to
     * setBtn.
     */
    private OnClickListener mBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DlgBtnInfo btnInfo = mBtns.get(v.getTag());
            if (null != btnInfo && null != mClickListener) {
                mClickListener.onDlgBtnClicked(DlgBtnsView.this, btnInfo.mBtnId, btnInfo.mAtt);
            }
        }
    };

    /**
     * Horizontal lists THIRD, NEGATIVE, POSITIVE from left to right, while vertical puts POSITIVE
     * on top. Each constant also names the item and divider layouts that doInflate uses.
     */
    private enum DlgBtnsOrient {
        HORIZONTAL(R.layout.dlg_btns_h_item, R.layout.dlg_btns_h_divider, new DlgDef.DlgBtnId[]{
                DlgDef.DlgBtnId.THIRD, DlgDef.DlgBtnId.NEGATIVE, DlgDef.DlgBtnId.POSITIVE
        }),
        VERTICAL(R.layout.dlg_btns_v_item, R.layout.dlg_btns_v_divider, new DlgDef.DlgBtnId[]{
                DlgDef.DlgBtnId.POSITIVE, DlgDef.DlgBtnId.NEGATIVE, DlgDef.DlgBtnId.THIRD
        });
        public final int mBtnItemResId;
        public final int mBtnDividerResId;
        public final DlgDef.DlgBtnId[] mBtnIds;

        DlgBtnsOrient(int btnItemResId, int btnDividerResId, DlgDef.DlgBtnId[] btnIds) {
            mBtnItemResId = btnItemResId;
            mBtnDividerResId = btnDividerResId;
            mBtnIds = btnIds;
        }
    }

    private class DlgBtnInfo {
        public DlgDef.DlgBtnId mBtnId;
        public String mText;
        public Object mAtt;
        public boolean mHighlighted;
    }

}
