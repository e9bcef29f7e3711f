/*
 * Callback contract for opening a favorite's detail with a key and for reporting a number per tab.
 */
package com.belnelia.ffk.usercenter;

import com.belnelia.transport.usercenter.response.Favorite;

/**
 * 用来监听数据变化接口
 */
public interface OnDataListener {
    public void startDetailFragment(Favorite data, int key);
    public void onEditChangeListener(int tab, int num);
}
