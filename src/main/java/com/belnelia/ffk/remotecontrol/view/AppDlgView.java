/*
 * Dialog body laid out as a LinearLayout that holds a title, a message container and a
 * DlgBtnsView; its setters return the view for chaining. setMsg writes into a TextView taken from
 * the container's first child and caches it. setMsgLayout swaps the container's content and drops
 * that cache.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.remotecontrol.util.LogEx;

/**
 * 应用的对话框View。
 */
public class AppDlgView extends LinearLayout {
    /**
     * Set on the first onFinishInflate call and stays true afterward.
     */
    private boolean mOnFinishInflateCalled;

    private TextView mTitleView;
    private ViewGroup mMsgContainer;
    private DlgBtnsView mBtnsView;

    private TextView mMsgTextView;

    public AppDlgView(Context context) {
        super(context);
        constructor();
    }

    public AppDlgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public AppDlgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    private void constructor() {
    }

    private String tag() {
        return LogEx.tag(this);
    }

    public DlgBtnsView btns() {
        return mBtnsView;
    }

    public View msgView() {
        return msgView(View.class);
    }

    /**
     * Returns the container's child at index 0, cast with Class.cast, which throws
     * ClassCastException for another type. With an empty container, getChildAt gives null, which
     * casts to null.
     */
    public <T extends View> T msgView(Class<T> clazz) {
        if (1 != mMsgContainer.getChildCount()) {
        }
        return clazz.cast(mMsgContainer.getChildAt(0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mOnFinishInflateCalled) {
        } else {
            mOnFinishInflateCalled = true;
        }
    }

    public AppDlgView setMsg(int strResId) {
        return setMsg(getContext().getString(strResId));
    }

    public AppDlgView setMsg(CharSequence chars) {
        if (null == mMsgTextView) {
            mMsgTextView = msgView(TextView.class);
        }
        mMsgTextView.setText(chars);
        return this;
    }

    public AppDlgView setMsgLayout(int layoutResId) {
        mMsgContainer.removeAllViews();
        inflate(mMsgContainer.getContext(), layoutResId, mMsgContainer);

        // Cleared so that the next setMsg looks up the TextView in the newly inflated content
        // rather than the removed view.
        mMsgTextView = null;

        return this;
    }

    public AppDlgView setTitle(int strResId) {
        return setTitle(getContext().getString(strResId));
    }

    public AppDlgView setTitle(String str) {
        mTitleView.setText(str);
        return this;
    }

}
