/*
 * Binds live programs, each tied to a channel, to rows showing name, start time, progress through
 * the slot, poster, channel logo and a cast button. curPushView keeps the cast icon currently
 * drawn as pressed so it can be reset when another row is pushed. Clicking cast records a UMeng
 * event and pushes the program to the TV. In the FFK build it also marks that channel as open on
 * TV, swaps the pressed icon and rebinds the list.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：节目单适配器,每个节目单频道列表的适配器
 */
public class ProgramItemAdapter extends BaseAdapter {
    private static final String TAG = "ProgramItemAdapter";
    private Activity mContext;
    private List<LiveProgramsRelate> programInfos;
    /**
     * Cast icon last drawn as pressed; set both when binding the row of the pushed channel and
     * when a cast button is clicked.
     */
    private ImageView curPushView;

    public ProgramItemAdapter(Activity context, List<LiveProgramsRelate> programInfos) {
        this.mContext = context;
        this.programInfos = programInfos;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return programInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder holder;
        // A recycled view is reused when it is a LinearLayout, and its tag is read as the row's
        // ViewHolder; otherwise a new row is inflated with a new holder.
        if (convertView != null && convertView instanceof LinearLayout) {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.program_list_item, null);
            holder = new CommonUtils.ViewHolder();
            convertView.setTag(holder);
        }
        final LiveProgramsRelate program = programInfos.get(position);
        String url = program.getPoster();
        TextView name = (TextView) holder.obtainView(convertView, R.id.program_item_name);
        TextView time = (TextView) holder.obtainView(convertView, R.id.program_item_time);
        CustormImageView poster = (CustormImageView) holder.obtainView(convertView, R.id.program_item_poster);
        final ImageView image = (ImageView) holder.obtainView(convertView, R.id.program_item_cast);
        CustormImageView logo = (CustormImageView) holder.obtainView(convertView, R.id.fragment_program_icon);
        ProgressBar pb = (ProgressBar) holder.obtainView(convertView, R.id.program_item_progress);
        name.setText(program.getName());
        poster.setAnimateImageHttpUrl(mContext, url, R.mipmap.default_img_middle);
        String beginTime = program.getBeginTime();
        String endTime = program.getEndTime();
        time.setText(SKTimeUtils.getTimeFromDate(beginTime));
        pb.setProgress(SKTimeUtils.getPercent(beginTime, endTime));
        logo.setImageHttpUrlNoDefaultImg(mContext, program.getChannelLogo());
        // Each bind sets the icon explicitly in both cases, because a recycled view may still show
        // another row's pressed state.
        if (CommonUtils.isMMKPushedChannel(program.getChannelId())) {
            image.setImageResource(R.mipmap.channel_cast_pressed);
            curPushView = image;
        } else {
            image.setImageResource(R.drawable.channel_cast_selector);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (null != program) {
                    map.put("channel:", program.getChannelName());
                    map.put("program:", program.getName());
                } else {
                    map.put("channel:", "");
                    map.put("program:", "");
                }
                UMengEventUtil.registerEvent(mContext, UMengEvent.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);


                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(program, "0");
                LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.setResourceCode(program.getChannelId());
                    channelInfo.setChannelName(program.getChannelName());
                    BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                    // Resets the previously pressed icon before marking this one, then
                    // notifyDataSetChanged rebinds every visible row so icons are redrawn from
                    // isMMKPushedChannel.
                    if (curPushView != null) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    image.setImageResource(R.mipmap.channel_cast_pressed);
                    curPushView = image;
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
