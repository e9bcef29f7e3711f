/*
 * Filter screen for a column. It loads search labels for the template id passed in and builds one
 * FiltrateItemHolder row per label. Each row's current choice is recorded at the label's index in
 * two parallel arrays: display titles in mItems and search field/value pairs in mList. The OK
 * button and the right title-bar button both open FiltrateResultActivity with those arrays and the
 * column id. The screen finishes itself when a broadcast with action filtrate_acvitity_finish
 * arrives, which the result screen sends from its back button, so both screens close together.
 */
package com.belnelia.ffk.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.vod.panel.FiltrateItemHolder;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.belnelia.transport.iepg.request.GetSearchLabelParameters;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 * 筛选条件界面
 */
public class FiltrateActivity extends BaseActivity implements
        View.OnClickListener {

    private FrameLayout mFlTitlebar;
    private LinearLayout mLlContent;
    private Button mBtnOK;

    private GetSearchLabelParameters mParameters;
    private List<SearchLabel> mSearchLabels;

    /** 用来显示的数据 */
    private String[] mItems;
    /** 用来条件查询的数据 */
    private FiltrateConditionBean[] mList;

    private String mColumnId;
    private String mTemplateId;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs so that any view lookups made from
        // within it find this screen's views.
        setContentView(R.layout.activity_filtrate);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity. The action string must equal the one FiltrateResultActivity broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("filtrate_acvitity_finish");
        this.registerReceiver(mFinishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mFinishReceiver);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitlebar = (FrameLayout) findViewById(R.id.filtrate_fl_titlebar);
        mLlContent = (LinearLayout) findViewById(R.id.filtrate_ll_content);
        mBtnOK = (Button) findViewById(R.id.filtrate_ok);
        // Kept hidden until the label request succeeds, so OK cannot be pressed before the rows
        // and arrays exist.
        mBtnOK.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // column_id is passed on unchanged to the result screen; templateId selects which
            // labels initData requests.
            mColumnId = intent.getStringExtra("column_id");
            mTemplateId = intent.getStringExtra("templateId");
            UMengEventUtil.registerEvent(this, UMengEvent.FILTRATE_BUTTON_ONCLICK.getValue(), null);
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mFlBack.setVisibility(View.VISIBLE);
        mTvTitle.setOnClickListener(this);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.filtrate);
        mTittleBarLayout.setBackgroundColor(getResources().getColor(
                R.color.common_titlebar_bg));

        mFlRight.setImageResource(R.drawable.filtrate_right_selector);
        mFlRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {
        mParameters = new GetSearchLabelParameters();
        mParameters.setTemplateId(mTemplateId);
        SKIepgAgent.getInstance().getSearchLabel(mParameters,
                new RequestListener() {

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // When the check fails nothing happens: the content stays empty and OK
                        // stays hidden.
                        boolean result = BaseJsonBean.checkResult(jsonBean);
                        if (result) {
                            SearchLabelJson json = (SearchLabelJson) jsonBean;
                            mSearchLabels = json.getSearchLabel();
                            initItemUIData(mSearchLabels);
                            mBtnOK.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initItemUIData(List<SearchLabel> list) {
        // Builds nothing when SKTextUtil.isNull reports the label list, or the first label's
        // sub-label list, as null; mItems and mList then stay null.
        if (SKTextUtil.isNull(list)
                || SKTextUtil.isNull(list.get(0).getSubLabelList())) {
            return;
        }

        // Both arrays have one slot per label and stay index-aligned with the rows. Slots the user
        // has not touched remain null, and the result screen skips null entries.
        mItems = new String[list.size()];
        mList = new FiltrateConditionBean[list.size()];

        // Only the first label gets a default condition, its first sub-label's value, so a search
        // still carries one condition if the user picks nothing. Its display title is left null.
        mList[0] = new FiltrateConditionBean();
        mList[0].setSearchField(list.get(0).getSearchField());
        mList[0].setValue(list.get(0).getSubLabelList().get(0).getValue());

        for (int i = 0; i < list.size(); i++) {
            SearchLabel label = list.get(i);
            // j captures this row's index for the listener, so each row only ever overwrites its
            // own slot.
            final int j = i;
            FiltrateItemHolder itemHolder = new FiltrateItemHolder(this);
            itemHolder.setData(label);
            // Inserted at index i, so the label rows keep the list order ahead of any children the
            // layout already holds.
            mLlContent.addView(itemHolder.getRootView(), i);
            itemHolder
                    .setOnItemHolderClickListener(new FiltrateItemHolder.OnItemHolderClickListener() {

                        @Override
                        public void onItemHolderClick(String title, SearchLabel.Property property) {
                            FiltrateConditionBean bean = new FiltrateConditionBean();

                            // A null property clears the row to an empty title and value, but the
                            // field name from title is still recorded.
                            if (property != null) {
                                mItems[j] = property.getTitle();
                                bean.setValue(property.getValue());
                            } else {
                                mItems[j] = "";
                                bean.setValue("");
                            }
                            bean.setSearchField(title);
                            mList[j] = bean;
                        }
                    });
        }
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK and the right title-bar button do the same thing: they pass the current selections
        // on.
        if (v.getId() == mFlBack.getId()) {
            finish();
        } else if (v.getId() == mBtnOK.getId()) {
            go2FiltResult(mItems, mList);
        } else if (v.getId() == mFlRight.getId()) {
            // 跳转查询列表
            go2FiltResult(mItems, mList);
        }
    }

    private void go2FiltResult(String[] items, FiltrateConditionBean[] list) {
        // The extra keys filt_condition, key_list and column_id are the ones
        // FiltrateResultActivity reads back. If the labels never loaded, both arrays are sent as
        // null.
        Intent intent = new Intent(this, FiltrateResultActivity.class);
        intent.putExtra("filt_condition", items);
        intent.putExtra("key_list", list);
        intent.putExtra("column_id",
                mColumnId);
        startActivity(intent);
    }
    
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
