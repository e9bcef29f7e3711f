/*
 * Builds the remote selection screen: a list that holds a single fixed provider entry and a Next
 * button that opens RemoteAddActivity, where adding the remote continues. Next starts the same
 * activity whichever row is touched, and the intent carries no selection. The back button is
 * exposed through getBtnBack so the owner can attach its own handling.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.remotecontrol.activity.RemoteAddActivity;
import com.belnelia.ffk.remotecontrol.adapter.RemoteInfo;
import com.belnelia.ffk.remotecontrol.adapter.RemoteListAdapter;

import java.util.ArrayList;

/**
 * 遥控器选择Holder
 */
public class RemoteSelectHolder extends BaseHolder<Void>{

    private static final String TAG = "RemoteSettingHolder";

    private View view;
    private Button mBtnBack;
    private Button mBtnNext;
    private ListView mLvRemoteList;
    /**
     * Backs the list; it is built in initView, so it holds its single entry only after initView
     * has run.
     */
    private ArrayList<RemoteInfo> remoteInfos;
    private RemoteListAdapter mAdapter;

    public Button getBtnBack() {
        return mBtnBack;
    }

    /**
     * The Context constructor sets mContext before initView inflates the layout with it.
     */
    public RemoteSelectHolder(Context activity) {
        super(activity);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.holder_self_remote_select , null);
        mBtnBack = (Button) view.findViewById(R.id.setting_btn_back);
        mLvRemoteList = (ListView) view.findViewById(R.id.remote_setting_listview);
        mBtnNext = (Button) view.findViewById(R.id.remote_select_next);

        //初始化列表数据
        remoteInfos = new ArrayList<>();
        RemoteInfo remoteInfo = new RemoteInfo("天威视讯");
        remoteInfos.add(remoteInfo);
        // The adapter receives the list through setAdapter rather than through its constructor.
        mAdapter = new RemoteListAdapter();
        mAdapter.setAdapter(remoteInfos);
        mLvRemoteList.setAdapter(mAdapter);

        mLvRemoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        return view;
    }


    @Override
    protected void initData(Void data) {
    }

    /**
     * Next passes nothing about the list to the add screen.
     */
    private void onNextClick() {
        startAddRemote();
    }

    /**
     * 开启添加遥控器功能
     */
    private void startAddRemote(){
        // Uses the holder's context to start the add activity.
        Intent intent = new Intent(mContext,RemoteAddActivity.class);
        mContext.startActivity(intent);
    }

}
