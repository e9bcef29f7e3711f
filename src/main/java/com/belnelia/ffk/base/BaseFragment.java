/*
 * Base fragment whose onCreateView takes the root view from initUI, then runs initData, and logs
 * any exception instead of throwing it.
 */
package com.belnelia.ffk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.util.log.SKLog;

/**
 * Fragment的基类,该类强制实现的方法有<br/>
 * initData() 加载数据 <br/>
 * initUI() 加载layaout,设置监听 <br/>
 * 
 */
public abstract class BaseFragment extends Fragment {
    private final String TAG = BaseFragment.class.getName();
    /**
     * fragement的根view
     */
    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If initUI throws, mView keeps its previous value (null on first creation) and
            // initData is skipped; if initData throws, the view built by initUI is still returned.
            mView = initUI();
            initData();

        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }

        return mView;
    }

    protected abstract void initData() throws Exception;

    protected abstract View initUI() throws Exception;

    /**
     * 更新UI
     * @param isEdit true是，为编辑模式，false为非编辑模式
     */
    public void updateUI(boolean isEdit){
        
    }
}
