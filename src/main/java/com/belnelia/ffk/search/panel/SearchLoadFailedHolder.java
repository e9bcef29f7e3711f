/*
 * Shows the search failure panel, with its message text and background filled from a
 * SearchHolderBean.
 */
package com.belnelia.ffk.search.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;

public class SearchLoadFailedHolder extends BaseHolder<SearchHolderBean> {
    private TextView mSearchFailureText;
    private LinearLayout mSearchLlLoading;
    private View view;
    public SearchLoadFailedHolder(BaseActivity context) {
        super(context);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_load_failed_layout, null);
        mSearchFailureText=(TextView)view.findViewById(R.id.search_failure_text);
        // The failure container, which receives the bean's background resource in initData.
        mSearchLlLoading=(LinearLayout)view.findViewById(R.id.search_ll_failure);

        return view;
    }

    @Override
    protected void initData(SearchHolderBean data) {
        // A null bean leaves the inflated text and background as they are; otherwise both come
        // from the bean, with the background given as a resource id.
        if(data!=null){
            mSearchFailureText.setText(data.getText());
            mSearchLlLoading.setBackgroundResource(data.getResId());
        }
    }
}
