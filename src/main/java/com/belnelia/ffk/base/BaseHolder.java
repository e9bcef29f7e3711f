package com.belnelia.ffk.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 与显示ui相关的holder类，均继承自改抽象类<br>
 * {@link #initView()} 初始化布局,并返回View对象 <br>
 * {@link #initData(Object)} 设置数据
 * 
 */
public abstract class BaseHolder<T> {

    /**
     * 父布局
     */
    protected View mRootView;
    
    /**
     * 对应的fargment
     */
    protected Fragment mFragment;
    
    /**
     * 对应的context
     */
    public Context mContext;

    /**
     * 具体数据
     */
    protected T mData;

    /**
     * initView is called from the constructor, before subclass field initializers run, so it can
     * rely only on mContext or mFragment.
     */
    public BaseHolder() {
        mRootView = initView();
    }

    public BaseHolder(Fragment fragment) {
        mFragment = fragment;
        mRootView = initView();
    }

    /**
     * mContext is assigned before initView so the layout can be inflated with it.
     */
    public BaseHolder(Context context) {
        mContext = context;
        mRootView = initView();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * mData is set before initData is called, so initData can read the data either from its
     * argument or from the field.
     */
    public void setData(T data) {
        mData = data;
        initData(data);
    }
    
    public void updateUI(boolean isEdit){
    }

    /**
     * 加载view，并且返回view
     */
    protected abstract View initView();

    /**
     * 用于初始化数据 {@link #mData}不需要设定被改方法 该方法会在{@link #setData(Object)}中被调用可以从{@link #mData}中拿到设定的数据
     * 
     * @param data final T data
     */
    protected abstract void initData(T data);
}
