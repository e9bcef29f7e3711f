/*
 * Lists the push messages kept in the local message store and lets the user open the channel or
 * app each one points to. getMsg is the one path that reloads mSelfMsgList from
 * BaseApplication.pushMsgDBHelper and switches between the empty layout and the pull-to-refresh
 * list. It runs from initData, from every onResume and from a pull-down refresh. MsgAdapter and
 * the item click listener both index mSelfMsgList directly, so the list, the rows and the click
 * positions stay in step. A tapped message is deleted from the store but stays on screen until the
 * next reload.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 */
public class SelfMsgActivity extends BaseActivity {
    private FrameLayout mFlTitle;
    // 消息列表
    private List<PushMessageInfo> mSelfMsgList;
    /**
     * Pull-to-refresh frame wrapping the list; getMsg hides it while there are no messages.
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    /**
     * Reads mSelfMsgList directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private MsgAdapter mMsgAdapter;
    // 列表为空布局
    private LinearLayout mMsgEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is in place before BaseActivity.onCreate
        // runs; the views of this class are only looked up afterwards, in initView.
        setContentView(R.layout.activity_self_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除新消息标记
        SKSharePerfance.getInstance().putInt("HAS_NEW_MESSAGE", 0);
        // Reloads on every return to this screen, which is how messages deleted by a tap disappear
        // after coming back from a detail screen.
        getMsg(true);
    }

    @Override
    protected void initView() {
        mFlTitle = (FrameLayout) findViewById(R.id.activity_msg_fl_title);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) findViewById(R.id.msg_content_listview);
        mMsgEmpty = (LinearLayout) findViewById(R.id.self_msg_ll_null);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // mTitleBarHolder, mTvTitle and mFlBack come from BaseActivity; the shared title bar is
        // placed into this screen's title frame before its text and back action are set.
        mFlTitle.addView(mTitleBarHolder.getRootView());
        // 标题
        mTvTitle.setText(getString(R.string.self_msg));
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The list must exist before the adapter is attached and before getMsg, which clears and
        // fills it.
        mSelfMsgList = new ArrayList<>();
        mMsgAdapter = new MsgAdapter();
        // 加载更多
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_msg));
        mListView.setAdapter(mMsgAdapter);

        // The handler loads no further messages; it only ends the refresh and load-more states and
        // redraws the list.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 延迟200毫秒后结束加载
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrClassicFrameLayout.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        mMsgAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });

        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            // Passes mListView rather than the view argument as the content to test, so whether a
            // pull can start depends on the list's own scroll position.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // 默认实现
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, view2);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                // With no network the refresh is completed without reloading, even though the
                // messages come from the local store.
                if (NetworkUtil.getNetworkType(mActivity) != null) {
                    getMsg(true);
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
        // First load, made after the adapter and both handlers are in place, because getMsg calls
        // refreshComplete and loadMoreFinish on these views.
        getMsg(true);
    }

    /**
     * With isRefresh true the list is replaced by the stored messages; with false they are
     * appended to what is already shown, e.g. 3 shown plus 3 stored gives 6 rows. isRefresh also
     * picks the second argument given to loadMoreFinish. Every caller in this class passes true.
     */
    public void getMsg(boolean isRefresh) {
        if (isRefresh) {
            mSelfMsgList.clear();
            mSelfMsgList.addAll(BaseApplication.pushMsgDBHelper.querryAllMsg());
        } else {
            mSelfMsgList.addAll(BaseApplication.pushMsgDBHelper.querryAllMsg());
        }
        // When the store returns nothing the list frame is hidden behind the empty layout; the
        // adapter and the pull and load-more states are not touched in this branch.
        if (SKTextUtil.isNull(mSelfMsgList)) {
            mMsgEmpty.setVisibility(View.VISIBLE);
            mPtrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            // These checks only switch views that are still in the empty state, undoing the branch
            // above once messages exist again.
            if (mMsgEmpty.getVisibility() == View.VISIBLE) {
                mMsgEmpty.setVisibility(View.GONE);
            }
            if (mPtrClassicFrameLayout.getVisibility() == View.GONE) {
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            }
            // Ends any pull-down refresh that led here; loads from onResume and initData pass
            // through it too.
            mPtrClassicFrameLayout.refreshComplete();

            if (isRefresh) {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() throws Exception {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转直播和app
                String channelId = mSelfMsgList.get(position).getChannelID();
                String name = mSelfMsgList.get(position).getTitle();
                String localPath = mSelfMsgList.get(position).getChannelPath();
                String msgId = mSelfMsgList.get(position).getMsgId();
                String appId = mSelfMsgList.get(position).getAppId();
                Intent intent = new Intent();
                if (mSelfMsgList.get(position).getType() == PushMsgType.LIVE_PROGRAM.getValue()) {
                    intent.setClass(SelfMsgActivity.this, TVDetailsActivity.class);
                    intent.putExtra("com.belnelia.ffk.live.resourceCode", channelId)
                            .putExtra("com.belnelia.ffk.live.name", name)
                            .putExtra("com.belnelia.ffk.live.logo_url", localPath);
                    startActivity(intent);
                } else if (mSelfMsgList.get(position).getType() == PushMsgType.APP.getValue()) {
                    intent.setClass(SelfMsgActivity.this, AppDetailActivity.class);
                    intent.putExtra("appId", appId);
                    startActivity(intent);
                }
                // 点击之后删除
                if (BaseApplication.pushMsgDBHelper != null) {
                    BaseApplication.pushMsgDBHelper.delete(msgId);
                }
            }
        });
    }

    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelfMsgList.size();
        }

        /**
         * Returns the position itself, not the message; code that needs the data reads
         * mSelfMsgList.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A new row is inflated only when the ListView offers no recycled view; the holder
                // stored as its tag saves the lookups on reuse.
                convertView = View.inflate(mActivity, R.layout.self_msg_listitem, null);
                viewHolder.channelLogo = (CustormImageView) convertView.findViewById(R.id.self_msg_icon);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.self_msg_tvname);
                viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.self_msg_detail);
                viewHolder.poster = (CustormImageView) convertView.findViewById(R.id.self_msg_poster);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //获取poster地址,若没有，则显示默认logo。有的话显示logo和对应海报图。
            PushMessageInfo msgInfo = mSelfMsgList.get(position);
            // The logo source depends on the message type: the channel path for live programmes,
            // the app logo for apps, and an empty string for any other type, passed on with the
            // small default image.
            String logoUrl = "";
            if (msgInfo.getType() == PushMsgType.LIVE_PROGRAM.getValue()) {
                logoUrl = msgInfo.getChannelPath();
            } else if (msgInfo.getType() == PushMsgType.APP.getValue()) {
                logoUrl = msgInfo.getLogo();
            }
            viewHolder.channelLogo.setImageHttpUrl(SelfMsgActivity.this, logoUrl, R.mipmap.default_img_small);
            viewHolder.tvName.setText(mSelfMsgList.get(position).getTitle());
            viewHolder.tvDetail.setText(mSelfMsgList.get(position).getText());

            String posterUrl = msgInfo.getPoster();
            // Without a poster the poster view is hidden and the logo is set to the middle default
            // image after the URL call above, so such rows show the default logo. With a poster,
            // both the logo and the poster are loaded. Visibility is set in both branches because
            // rows are recycled.
            if (SKTextUtil.isNull(posterUrl)) {
                viewHolder.poster.setVisibility(View.GONE);
                viewHolder.channelLogo.setImageResource(R.mipmap.default_img_middle);
            } else {
                viewHolder.poster.setVisibility(View.VISIBLE);
                viewHolder.poster.setImageHttpUrl(SelfMsgActivity.this, posterUrl, R.mipmap.default_img_middle);
            }
            return convertView;
        }
    }

    /**
     * Cached row views kept as each row's tag, filled once at inflation and reused for every later
     * position bound to that row.
     */
    private class ViewHolder {
        // 直播频道或App图标
        private CustormImageView channelLogo;
        // 消息标题
        private TextView tvName;
        // 消息内容
        private TextView tvDetail;
        // 海报图
        private CustormImageView poster;
    }
}
