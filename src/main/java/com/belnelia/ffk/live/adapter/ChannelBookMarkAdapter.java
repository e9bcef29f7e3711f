/*
 * Binds a user's bookmarked channels to list rows, showing each channel's logo, name, favorite
 * mark and its current program with a start-end time. It also adds an empty row when there are no
 * bookmarks, or a trailing tips row when there are only a few. getCount and getItemViewType
 * together decide the row layout; getView inflates or reuses a row and fills it from the bookmark
 * at that position. Current programs come from mLivePrograms, a cache keyed by bookmark object id
 * that getChannelCurrentPrograms fills asynchronously; a missing or no-longer-live entry triggers
 * a new request. Tapping a row's cast icon logs an analytics event, pushes the channel to the TV
 * and, for the FFK version type, moves the pressed icon state via curPushView.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelBookMarkAdapter extends BaseAdapter {

    private static final String TAG = "ChannelBookMarkAdapter";

    /**
     * Row view type ids; Android requires each value returned by getItemViewType to lie in
     * 0..getViewTypeCount()-1, here 0..3.
     */
    final int TYPE_COMMEND = 0;
    final int TYPE_CHANNEL = 1;
    final int TYPE_EMPTY = 2;
    final int TYPE_TIPS = 3;

    /**
     * Extra rows added by getCount: one placeholder row when the list is empty, and one tips row
     * after a short list.
     */
    private final int EMPTY_VIEW_COUNT = 1;
    private final int TIPS_VIEW_COUNT = 1;
    List<BookMark> bookMarks;
    private Activity mContext;
    /**
     * Current program per bookmark object id, written by the request callback and read in getView;
     * an entry may be null when the service returned no program.
     */
    private Map<String, ProgramInfo> mLivePrograms;
    private Map<String, Long> mTaskPrograms;
    /**
     * Cast icon currently drawn as pressed, so a later push can reset it to the normal selector
     * before pressing another row's icon.
     */
    private ImageView curPushView;
    /**
     * While true, an empty bookmark list yields zero rows instead of the empty placeholder row.
     */
    private boolean isFirst=true;

    public ChannelBookMarkAdapter(List<BookMark> bookMarks, Activity context) {
        this.bookMarks = bookMarks;
        mContext = context;
        mLivePrograms = new HashMap<>();
        mTaskPrograms = new HashMap<>();
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setListView(ListView livelist) {
    }

    @Override
    public int getCount() {
        // Row count rules: no bookmarks gives 0 rows while isFirst is set and 1 empty row
        // otherwise; 3 bookmarks give 4 rows with the tips row last; 4 or more give exactly one
        // row per bookmark.
        int count=1;
        if (bookMarks == null||bookMarks.size()<1){
            if (isFirst){
                count = 0;
            }else{
                count = EMPTY_VIEW_COUNT;
            }
        }else if(bookMarks.size()<4){
            count = bookMarks.size()+TIPS_VIEW_COUNT;
        }else {
            count = bookMarks.size();
        }



        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getCount: with an empty list every position is the empty row; with fewer
        // than 4 bookmarks, positions past the last bookmark (e.g. position 3 of 3) are the tips
        // row; all others are channel rows.
        int type = TYPE_CHANNEL;
        if (bookMarks == null||bookMarks.size()<1){
            type = TYPE_EMPTY;
        }else {
            if(bookMarks.size()<4){
                if(position>=bookMarks.size()){
                    type = TYPE_TIPS;
                }
            }

        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView:" + position);
        ChannelViewHolder mHolder = null;
        CommendViewHolder mCmHolder = null;
        // A recycled convertView is only handed back for the same view type, so its tag can be
        // cast to the holder of that type.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {

                case TYPE_COMMEND:
                    System.out.println("ChannelBookMarkAdapter.getView null TYPE_COMMEND");
                    mCmHolder = new CommendViewHolder();
                    convertView = View.inflate(mContext, R.layout.listitem_channel_header, null);
                    mCmHolder.mFlChannelSearch = (FrameLayout) convertView.findViewById(R.id.fl_channel_search);
                    convertView.setTag(mCmHolder);
                    break;
                case TYPE_CHANNEL:
                    mHolder = new ChannelViewHolder();
                    convertView = View.inflate(mContext, R.layout.listitem_channel_main, null);
                    mHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
                    mHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
                    mHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
                    mHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
                    mHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
                    mHolder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_channel_favorite);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_EMPTY:
                    convertView = View.inflate(mContext, R.layout.channel_empty_layout, null);
                    // The empty and tips rows carry no holder; their button opens the top activity
                    // through LiveUtils.
                    convertView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LiveUtils.redirectToTopActivity(mContext);
                        }
                    });
                    break;
                case TYPE_TIPS:
                    convertView = View.inflate(mContext, R.layout.channel_nomore_layout, null);
                    convertView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LiveUtils.redirectToTopActivity(mContext);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_COMMEND:
                    mCmHolder = (CommendViewHolder) convertView.getTag();
                    break;
                case TYPE_CHANNEL:
                    mHolder = (ChannelViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_COMMEND:
                mCmHolder.mFlChannelSearch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_CHANNEL:
                // Unless the row view carries the id rv_left_container, a fresh channel row and
                // holder are inflated here and replace the view prepared above, so the recycled
                // view is not reused in that case.
                if (R.id.rv_left_container == convertView.getId()) {
                    // DO nothing
                } else {
                    mHolder = new ChannelViewHolder();
                    convertView = View.inflate(mContext, R.layout.listitem_channel_main, null);
                    mHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
                    mHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
                    mHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
                    mHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
                    mHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
                    mHolder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_channel_favorite);
                    convertView.setTag(mHolder);
                }

                        // Channel rows exist only for positions below bookmarks.size(), so the
                        // position indexes the list directly.
                        int index = position ;
                        final BookMark bookMark = bookMarks.get(index);

                final ProgramInfo programInfo;
                if (bookMark != null) {
                    // The favorite mark shows only for bookmarks whose isMark() is true; GONE also
                    // removes the space it takes.
                    mHolder.favoriteView.setVisibility(bookMark.isMark()?View.VISIBLE:View.GONE);
                    String url = bookMark.getLogoUrl();
                    mHolder.mIconImageView.setImageHttpUrl(mContext, url, R.mipmap.channel_icon_default);
                    String name = bookMark.getName();
                    mHolder.mTvNameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
                    // The channel id is stored as the show-name view's tag so the request callback
                    // can tell whether this view still belongs to this channel.
                    mHolder.mShowNameTextView.setTag(bookMark.getObjId());
                    programInfo = mLivePrograms.get(bookMark.getObjId());
                    if (programInfo != null) {
                        // Times are trimmed before the liveness check and the substring below,
                        // since that slice counts from the end of the string.
                        String beginTime = programInfo.getBeginTime().trim();
                        String endTime = programInfo.getEndTime().trim();
                        boolean isLive = LiveUtils.isLiveProgram(beginTime, endTime);
                        if (isLive) {
                            mHolder.mShowNameTextView.setText(programInfo.getEventName());
                            // Keeps hours and minutes by cutting from the 8th-last to the 3rd-last
                            // character: a time ending in "20:30:00" becomes "20:30". The string
                            // must be at least 8 characters long.
                            beginTime = beginTime.substring((beginTime.length() - 8), (beginTime.length() - 3));
                            endTime = endTime.substring((endTime.length() - 8), (endTime.length() - 3));
                            mHolder.mTimeTextView.setText(beginTime + "-" + endTime);
                        } else {
                            mHolder.mShowNameTextView.setText("");
                            mHolder.mTimeTextView.setText("");
                            // Requests the current program for this channel. The reply writes into
                            // these TextViews only if they still show this channel when it
                            // arrives.
                            getChannelCurrentPrograms(mHolder.mShowNameTextView, mHolder.mTimeTextView, bookMark.getObjId());
                        }
                    } else {
                        // No cached program: clear both texts so a recycled row does not keep
                        // another channel's program, then request this one.
                        mHolder.mShowNameTextView.setText("");
                        mHolder.mTimeTextView.setText("");
                        getChannelCurrentPrograms(mHolder.mShowNameTextView, mHolder.mTimeTextView, bookMark.getObjId());
                    }
                    // Marks the icon pressed when this bookmark is the channel CommonUtils reports
                    // as pushed, and records it in curPushView.
                    if (CommonUtils.isMMKPushedChannel(bookMark.getObjId())) {
                        mHolder.castView.setImageResource(R.mipmap.channel_cast_pressed);
                        curPushView = mHolder.castView;
                    } else {
                        mHolder.castView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    // Final copy of this row's cast icon so the click listener can press it later.
                    final ImageView holdercastView = mHolder.castView;
                    mHolder.castView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Analytics map for the push event; the program name comes from
                            // programInfo as cached when this row was bound, or is empty when none
                            // was cached.
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (bookMark != null) {
                                map.put("channel:", bookMark.getName());
                            } else {
                                map.put("channel:", "");
                            }
                            if (programInfo != null) {
                                map.put("program:", programInfo.getEventName());
                            } else {
                                map.put("program:", "");
                            }
                            UMengEventUtil.registerEvent(mContext, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);
                            // Pushes the bookmark to the TV, wrapped as a BookMarkAndFavorite with
                            // the fixed arguments "0" and "channel".
                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMark, "0", "channel");
                            LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                            if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                                // Copies the bookmark's name and ids into a ChannelInfo and stores
                                // it as the application's object currently open on TV.
                                ChannelInfo channelInfo = new ChannelInfo();
                                channelInfo.setResourceCode(bookMark.getObjId());
                                channelInfo.setChannelName(bookMark.getName());
                                channelInfo.setNetworkId(bookMark.getNetworkID());
                                channelInfo.setTSID(bookMark.getTsID());
                                channelInfo.setServiceid(bookMark.getServiceID());
                                BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                                // Only if the push check now reports this channel is the
                                // previously pressed icon reset and this row's icon made the
                                // pressed one.
                                if (CommonUtils.isMMKPushedChannel(channelInfo.getResourceCode())) {
                                    if (curPushView != null) {
                                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                                    }
                                    holdercastView.setImageResource(R.mipmap.channel_cast_pressed);
                                    curPushView = holdercastView;
                                }
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    public void notifyDataSetChanged(String recommendChannels) {
        super.notifyDataSetChanged();
    }

    /**
     * Asks the IEPG agent for the channel's current program; the listener runs later, by which
     * time the row may have been recycled for another channel.
     */
    private void getChannelCurrentPrograms(final TextView nameView, final TextView timeView, final String channelResourceCode) {
        final GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // Proceeds only for a non-null response that passes BaseJsonBean.checkResult;
                // errors are only logged in onError.
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        // Updates the texts only when the view's tag still equals the requested
                        // channel id, so a recycled row never shows another channel's program.
                        if (programInfo != null && TextUtils.equals(channelResourceCode, (String) nameView.getTag())) {
                            String beginTime = programInfo.getBeginTime();
                            String endTime = programInfo.getEndTime();
                            String eventName = programInfo.getEventName();

                            LiveUtils.setProInfo(beginTime, endTime, eventName, nameView, timeView);
                        }
                        // Caches the result even when the view was reused, so the next bind of
                        // this channel reads it from mLivePrograms. A null program is cached too,
                        // and getView then requests again.
                        mLivePrograms.put(channelResourceCode, programInfo);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }
        });
    }

    /**
     * Holder for the header row, whose search frame opens SearchActivity.
     */
    class CommendViewHolder {

        FrameLayout mFlChannelSearch;
        TextView tvRecommendChannel;
        RelativeLayout mRlChannelContent;
    }

    /**
     * Views of one channel row, looked up once at inflation and kept as the row's tag.
     */
    class ChannelViewHolder {

        CustormImageView mIconImageView;
        TextView mTvNameTextView;
        TextView mTimeTextView;
        TextView mShowNameTextView;
        ImageView favoriteView;
        ImageView castView;

    }

    class EmptyViewHolder {

        View view;
    }
}
