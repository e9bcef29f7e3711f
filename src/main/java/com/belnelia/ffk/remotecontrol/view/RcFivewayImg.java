/*
 * Five-way control that shows a single centred ImageView whose drawable state follows the
 * control's five-way state. The image resource comes from the view's RcFivewayImg styled
 * attributes. Whenever the parent class reports a state change through onUpdateFivewayStat,
 * setImgWay pushes the new state into the image. As a fragment event listener it only logs and
 * requests garbage collection.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.panel.BaseFragment;
import com.belnelia.ffk.remotecontrol.panel.UiAppDef;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

/**
 * 图片控制器。
 */

public class RcFivewayImg extends RcFivewayView implements UiAppDef.IFragmentEvtListener {
    private static final String TAG = "RcFivewayImg";
    private int mImgResId; // 五行区的图片资源
    private ImageView mImgView;

    public RcFivewayImg(Context context) {
        super(context);
        constructor((AttributeSet) null);
    }

    public RcFivewayImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(attrs);
    }

    public RcFivewayImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(attrs);
    }

    private void constructor(AttributeSet attrs) {
        // 获取五向的图片
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.RcFivewayImg);
            // Attributes are read by index into the RcFivewayImg styleable; a missing image leaves
            // -1 and trips the assertion.
            mImgResId = a.getResourceId(1, -1);
            AssertEx.logic("have you specified FivewayView_fiveway_img?", mImgResId != -1);

            // The default-state attribute is only checked for presence here.
            int defaultState = a.getResourceId(0, -1);
            AssertEx.logic("have you specified RcFivewayImg_fiveway_default?", defaultState != -1);
            a.recycle();
        } else {
            mImgResId = -1;
        }

        // The new ImageView is read back as child 0 and starts in the normal state through
        // setImgWay.
        addView(new ImageView(getContext()));
        mImgView = (ImageView) getChildAt(0);
        mImgView.setImageResource(mImgResId);
        mImgView.setScaleType(ImageView.ScaleType.CENTER);

        setImgWay(R.attr.state_5way_normal);
    }

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
        Log.i(TAG, "onFragmentDestroyView");
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
    }

    @Override
    public void onFragmentSaveStateToActivity(BaseFragment fragment, @NonNull Bundle outState) {

    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        Log.i(TAG, "onFragmentViewCreated");
    }

    @Override
    protected void onUpdateFivewayStat(int oldState, int newState) {
        super.onUpdateFivewayStat(oldState, newState);
        setImgWay(newState);
    }

    /**
     * Reloads the image resource; if loading throws, mImgView is dropped so that later setImgWay
     * calls do nothing.
     */
    private Runnable mLoadImgRunnable = new Runnable() {
        @Override
        public void run() {
        	System.gc();
            AssertEx.logic(RcFivewayImg.this.mImgResId != -1);
            try {
            	RcFivewayImg.this.mImgView.setImageResource(RcFivewayImg.this.mImgResId);
            } catch (Exception e) {
                LogEx.e(tag(), "load fiveway image failed: " + e.toString());
                mImgView = null;
            }
        }
    };

    /**
     * setImageState with merge false replaces the drawable state with this single attribute, so a
     * state-list image shows the item that matches it.
     */
    public void setImgWay(int fivewayState) {
        if (mImgView != null) {
            mImgView.setImageState(new int[]{fivewayState}, false);
        }
    }
}
