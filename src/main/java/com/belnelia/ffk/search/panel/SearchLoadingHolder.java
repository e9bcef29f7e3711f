/*
 * Shows a loading panel whose background comes from the bound resource id, with an image spun by
 * an animation resource. initView must run first because it fills the view fields; loadAnim then
 * starts the animation and cannelAnim stops the last one started.
 */
package com.belnelia.ffk.search.panel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;

public class SearchLoadingHolder extends BaseHolder<Integer> {

    private LinearLayout mSearchLlLoading;
    private ImageView mSearchImageLoading;
    private Animation animation;
    private View view;

    public SearchLoadingHolder(BaseActivity context) {
        super(context);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_loading_layout, null);
        mSearchImageLoading = (ImageView) view.findViewById(R.id.search_iv_loading);
        mSearchLlLoading = (LinearLayout) view.findViewById(R.id.search_ll_loading);
        return view;
    }

    @Override
    protected void initData(Integer data) {
        // The Integer bound as data is used directly as a drawable resource id, so it must name a
        // valid resource.
        mSearchLlLoading.setBackgroundResource(data);
    }

    public void loadAnim() {
        // A new Animation is loaded on every call, and only the most recent one is kept for
        // cannelAnim.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        mSearchImageLoading.startAnimation(animation);
    }

    public void cannelAnim(){
        // Does nothing if loadAnim was never called.
        if (animation != null){
            animation.cancel();
        }
    }
}
