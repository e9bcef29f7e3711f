/*
 * Binds a list of ChannelInfo entries to rows showing logo, name, current program name and a cast
 * icon. getView fills each row from mLiveProgramMaps, a cache keyed by channel id that
 * getChannelCurrentPrograms fills asynchronously. It requests the program when the entry is
 * missing or no longer live. Tapping the cast icon logs an analytics event, pushes the channel to
 * the TV and, for the FFK version type, moves the pressed icon state via curPushView.
 * notifyDataSetChanged(List) swaps the list before refreshing.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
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
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends BaseAdapter {
    List<ChannelInfo> channelInfos;
    /**
     * Current program per channel id, written by the request callback and read by getView; entries
     * may be null.
     */
    private Map<String, ProgramInfo> mLiveProgramMaps = new HashMap<String, ProgramInfo>();
    private Activity mContext;
    private Map<String, Long> mTaskPrograms;
    /**
     * Cast icon currently drawn as pressed, reset when another row's icon is pressed.
     */
    private ImageView curPushView;

    public ChannelListAdapter(List<ChannelInfo> channelInfos, Activity context) {
        this.channelInfos = channelInfos;
        mContext = context;
        mTaskPrograms = new HashMap<String, Long>();
    }

    @Override
    public int getCount() {
        // channelInfos must be non-null; each element becomes one row.
        return channelInfos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.all_channel_listitem_main, null);
            holder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
            holder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
            holder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
            holder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChannelInfo channelInfo = channelInfos.get(position);
        String url = channelInfo.getChannelLogUrl();
        holder.mIconImageView.setImageHttpUrl(mContext, url, R.mipmap.channel_icon_default);
        holder.mTvNameTextView.setText(channelInfo.getChannelName());
        // The channel id tagged on the show-name view lets the request callback check that the
        // view still shows this channel.
        holder.mShowNameTextView.setTag(channelInfo.getChannelID());
        final ProgramInfo programInfo = mLiveProgramMaps.get(channelInfo.getChannelID());
        if (programInfo != null) {
            String beginTime = programInfo.getBeginTime().trim();
            String endTime = programInfo.getEndTime().trim();
            // A cached program that is no longer live is replaced by a new request; the check
            // works on the trimmed begin and end times.
            boolean isLive = LiveUtils.isLiveProgram(beginTime, endTime);
            if (isLive) {
                holder.mShowNameTextView.setText(programInfo.getEventName());
            } else {
                holder.mShowNameTextView.setText("");
                getChannelCurrentPrograms(holder.mShowNameTextView, channelInfo.getChannelID());
            }
        } else {
            holder.mShowNameTextView.setText("");
            getChannelCurrentPrograms(holder.mShowNameTextView, channelInfo.getChannelID());
        }
        // Whatever the branch above set, the show name ends as the cached program's event name, or
        // empty when nothing is cached.
        if (programInfo != null) {
            holder.mShowNameTextView.setText(programInfo.getEventName());
        } else {
            holder.mShowNameTextView.setText("");
        }

        // The pushed-channel check uses the resource code, while the program cache and the tag use
        // the channel id.
        if (CommonUtils.isMMKPushedChannel(channelInfo.getResourceCode())) {
            holder.castView.setImageResource(R.mipmap.channel_cast_pressed);
            curPushView = holder.castView;
        } else {
            holder.castView.setImageResource(R.drawable.channel_cast_selector);
        }
        // Final reference to this row's holder so the listener can press its cast icon.
        final ViewHolder clickHolder = holder;
        holder.castView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (channelInfo != null) {
                    map.put("channel:", channelInfo.getChannelName());
                } else {
                    map.put("channel:", "");
                }
                if (programInfo != null) {
                    map.put("program:", programInfo.getEventName());
                } else {
                    map.put("program:", "");
                }
                UMengEventUtil.registerEvent(mContext, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "0");
                LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                // For FFK the channel becomes the application's open-on-TV object, and this row's
                // icon takes the pressed state from the previous one.
                if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                    BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                    if (curPushView != null) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    clickHolder.castView.setImageResource(R.mipmap.channel_cast_pressed);
                    curPushView = clickHolder.castView;
                }
            }
        });


        return convertView;
    }

    /**
     * Replaces the backing list and redraws; later getCount and getView calls read the new list,
     * so it must be non-null.
     */
    public void notifyDataSetChanged(List<ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
        super.notifyDataSetChanged();
    }

    private void getChannelCurrentPrograms(final TextView nameView, final String channelResourceCode) {
        final GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    // Proceeds only for a non-null response that passes BaseJsonBean.checkResult;
                    // failures are only logged in onError.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        if (programInfo != null) {
                            programInfo.getBeginTime();
                            programInfo.getEndTime();
                            String eventName = programInfo.getEventName();

                            // Writes the event name only if the view's tag still equals the
                            // requested channel id; a null id never matches.
                            if (channelResourceCode != null && channelResourceCode.equals(nameView.getTag())) {
                                LiveUtils.setProInfo(eventName, nameView);
                            }
                        }
                        // Cached even if the view was reused or the program is null, so the next
                        // bind of this channel reads this result.
                        mLiveProgramMaps.put(channelResourceCode, programInfo);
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
     * Row views looked up once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        ImageView castView;
        CustormImageView mIconImageView;
        TextView mTvNameTextView;
        TextView mShowNameTextView;
    }
}
