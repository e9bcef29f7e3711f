/*
 * Supplies rows for a list of favorited channels, or a single placeholder row when there are none.
 * Each channel row shows logo, name and, when known, the program on air, read from a cache keyed
 * by the favorite's object id. getView fills that cache through asynchronous requests whenever it
 * holds nothing live for a channel. Clicking the cast icon records a UMeng event, pushes the
 * channel to the TV and, in the FFK build, stores it as the channel open on TV. The isFirst flag,
 * changed by callers through setFirst, decides whether an empty list shows the placeholder (false)
 * or no rows at all (true, the initial value).
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {
    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1, so only 0 and 1 are valid.
     */
    final int TYPE_FAVORITE = 0;
    final int TYPE_EMPTY = 1;

    private Activity mContext;
    private List<Favorite> favorites;
    private static final String TAG = "FavoriteAdapter";
    /**
     * Last current program fetched per channel object id, written by the request callback and read
     * by getView; a successful reply with no current program stores null here.
     */
    private Map<String, ProgramInfo> mLivePrograms;

    public FavoriteAdapter(List<Favorite> favorites, Activity context) {
        super();
        this.favorites = favorites;
        this.mContext = context;
        mLivePrograms = new HashMap<>();
    }

    @Override
    public int getCount() {
        // Starts at one so a null or empty list yields the single placeholder row, unless this is
        // still the first load. Examples: null list with isFirst false gives 1, null list with
        // isFirst true gives 0, three favorites give 3.
        int count = 1;
        if (favorites != null && favorites.size() >= 1) {
            count = favorites.size();
        } else if (isFirst) {
            count = 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has entries, not on position: when any
        // favorite exists every row is a channel row, otherwise the only row is the placeholder.
        int type = TYPE_EMPTY;
        if (favorites != null && favorites.size() >= 1) {
            type = TYPE_FAVORITE;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts true, so until a caller clears it an empty list shows no placeholder row (see
     * getCount).
     */
    private boolean isFirst = true;//标记是否第一次加载

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FAVORITE:
                final Favorite favorite;
                ChannelViewHolder channelViewHolder;
                // A recycled view is reused only if its id is rv_left_container; any other view,
                // such as the placeholder, is replaced by a newly inflated channel row that
                // carries its holder as tag.
                if (convertView != null && R.id.rv_left_container == convertView.getId()) {
                    channelViewHolder = (ChannelViewHolder) convertView.getTag();
                } else {
                    channelViewHolder = new ChannelViewHolder();
                    convertView = View.inflate(mContext, R.layout.listitem_channel_main, null);
                    channelViewHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
                    channelViewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
                    channelViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
                    channelViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
                    channelViewHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
                    channelViewHolder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_channel_favorite);

                    convertView.setTag(channelViewHolder);
                }
                favorite = favorites.get(position);
                if (favorite != null) {
                    channelViewHolder.favoriteView.setVisibility(View.GONE);
                    // Tags the show-name view with this channel's id so a late request reply can
                    // check the recycled row still shows the same channel before writing into it.
                    channelViewHolder.mShowNameTextView.setTag(favorite.getObjId());
                    String url = favorite.getLogoUrl();
                    channelViewHolder.mIconImageView.setImageHttpUrl(mContext, url, R.mipmap.channel_icon_default);
                    String name = favorite.getName();
                    channelViewHolder.mTvNameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
                    // Final because the cast click listener reads it; it is the cached value at
                    // bind time and may be null.
                    final ProgramInfo programInfo = mLivePrograms.get(favorite.getObjId());
                    if (programInfo != null) {
                        String beginTime = programInfo.getBeginTime().trim();
                        String endTime = programInfo.getEndTime().trim();
                        // A cached program is shown only while it is still on air; a stale one is
                        // treated like a missing one and triggers a new request.
                        boolean isLive = LiveUtils.isLiveProgram(beginTime, endTime);
                        if (isLive) {
                            channelViewHolder.mShowNameTextView.setText(programInfo.getEventName());
                            // Keeps characters from length-8 up to length-3, so a time ending in
                            // 20:30:00 becomes 20:30; the string needs at least 8 characters or
                            // substring throws.
                            beginTime = beginTime.substring(beginTime.length() - 8, beginTime.length() - 3);
                            endTime = endTime.substring(endTime.length() - 8, endTime.length() - 3);
                            channelViewHolder.mTimeTextView.setText(beginTime + "-" + endTime);
                        } else {
                            channelViewHolder.mShowNameTextView.setText("");
                            channelViewHolder.mTimeTextView.setText("");
                            // Fields are blanked first so a recycled row does not keep showing
                            // another channel's program while the request is pending.
                            getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView, favorite.getObjId());
                        }
                    } else {
                        channelViewHolder.mShowNameTextView.setText("");
                        channelViewHolder.mTimeTextView.setText("");
                        getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView, favorite.getObjId());
                    }

                    // A fresh listener is set on every bind, replacing the one left on a recycled
                    // view, so a click always acts on this row's favorite and cached program.
                    channelViewHolder.castView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            if (null != favorite) {
                                map.put("channel:", favorite.getName());
                            } else {
                                map.put("channel:", "");
                            }
                            if (null != programInfo) {
                                map.put("program:", programInfo.getEventName());
                            } else {
                                map.put("program:", "");
                            }
                            UMengEventUtil.registerEvent(mContext, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);
                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "0", "channel");
                            LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                            // Only the FFK build records the pushed channel as open on TV, copying
                            // its resource code, name and the network, TS and service ids from the
                            // favorite.
                            if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                                ChannelInfo channelInfo = new ChannelInfo();
                                channelInfo.setResourceCode(favorite.getObjId());
                                channelInfo.setChannelName(favorite.getName());
                                channelInfo.setNetworkId(favorite.getNetworkID());
                                channelInfo.setTSID(favorite.getTsID());
                                channelInfo.setServiceid(favorite.getServiceID());
                                BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                            }
                        }
                    });
                }
                break;
            case TYPE_EMPTY:
                // The placeholder view is reused only when the recycled view's id is
                // favorite_empty_view; otherwise it is inflated again.
                if (convertView == null || R.id.favorite_empty_view != convertView.getId()) {
                    convertView = View.inflate(mContext, R.layout.favorite_empty_layout, null);
                }
                // The placeholder gets a fixed height of 900 pixels, reapplied on every bind.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 900);
                convertView.setLayoutParams(params);
                convertView.findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holds a channel row's child views after inflation so rebinding a recycled row skips the
     * findViewById lookups.
     */
    class ChannelViewHolder {
        CustormImageView mIconImageView;
        TextView mTvNameTextView;
        TextView mTimeTextView;
        TextView mShowNameTextView;
        ImageView castView;
        ImageView favoriteView;
    }

    /**
     * Requests the channel's current program and writes it into the given views when it arrives.
     * The views are held by the callback, so the reply is written only if the name view is still
     * tagged with this channel.
     */
    private void getChannelCurrentPrograms(final TextView nameView, final TextView timeView, final String channelResourceCode) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // Null replies and replies failing checkResult are ignored, leaving the cache
                // unchanged so the next bind requests again.
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        if (programInfo != null && TextUtils.equals(channelResourceCode, (String) nameView.getTag())) {
                            String beginTime = programInfo.getBeginTime();
                            String endTime = programInfo.getEndTime();
                            String eventName = programInfo.getEventName();
                            LiveUtils.setProInfo(beginTime, endTime, eventName, nameView, timeView);
                        }
                        // The cache is updated even when the row has since been rebound to another
                        // channel; a stored null is read by getView as missing and causes another
                        // request.
                        mLivePrograms.put(channelResourceCode, programInfo);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Errors are only logged; the row stays blank until it is bound again, which
                // issues a new request.
                SKLog.e(error.getRetInfo());
            }
        });
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Calling this with false after the first load lets an empty list show the placeholder row.
     */
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
