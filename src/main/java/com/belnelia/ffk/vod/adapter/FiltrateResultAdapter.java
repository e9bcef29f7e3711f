/*
 * Binds category search results to grid cells. Each cell shows a poster, a title and an episode
 * label, opens the detail screen when tapped, and pushes the asset to a TV from its cast icon.
 * Results arrive through setNewDatas, which keeps the old list when SKTextUtil.isNull rejects the
 * new one. getView reuses a VodItemHolder stored in the view tag and rebinds every field and
 * listener on each call. The context is cast to Activity for the cast action, so it must be an
 * Activity.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.VodItemHolder;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/*****************************************************************
 * 筛选adapter
 ******************************************************************/

public class FiltrateResultAdapter extends BaseAdapter {
    private Context                    context;
    private List<SearchByCategoryBean> groupList;

    public FiltrateResultAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null or empty list returns early without notifying, so this cannot clear the grid. A
     * non-empty list is kept by reference and triggers a redraw.
     */
    public void setNewDatas(List<SearchByCategoryBean> data) {
        if (SKTextUtil.isNull(data)) {
            return;
        }
        groupList = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        // Reports zero until the first non-empty list has been set.
        return SKTextUtil.isNull(groupList) ? 0 : groupList.size();
    }

    public Object getItem(int position) {
        return SKTextUtil.isNull(groupList) ? null : groupList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        VodItemHolder holder = null;
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(this.context,
                    R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (CustormImageView) convertView
                    .findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView
                    .findViewById(R.id.video_title);
            holder.mVideoNum = (TextView) convertView
                    .findViewById(R.id.recommand_poster_num);
            holder.mCastImage = (ImageView) convertView
                    .findViewById(R.id.vod_cast);
            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }

        // The background is set on every bind, whether the view was just inflated or recycled.
        convertView.setBackgroundResource(R.color.noscroll_viewpage_bg);
        // A null bean skips the whole binding block, and the view is returned as it came.
        final SearchByCategoryBean bean = (SearchByCategoryBean) getItem(position);

        // A fresh bookmark is built on each bind to carry the name, poster URL and resource code
        // to the cast click below.
        final BookMark mark = new BookMark();
        if (bean != null) {

            // 集数处理
            int total = parseCount(bean.getTotalChapters());
            // Both counts are parsed before the null check below; a missing or non-numeric
            // field counts as zero.
            int update = parseCount(bean.getUpdateInfo());
            // A missing total, or a total of 0 or 1, blanks the episode label.
            if (bean.getTotalChapters() == null || total == 0 || total == 1) {
                holder.mVideoNum.setText("");
            } else if (total > 1) {
                // For total 20 and update "20", the label is "20" plus the total-count suffix. For
                // total 30 and update "12", it is the update prefix, then "12", then the episode
                // suffix.
                if (total == update) {
                    holder.mVideoNum.setText(bean.getUpdateInfo()
                            + context.getResources().getString(R.string.totol_num));
                } else if (total > update) {
                    holder.mVideoNum.setText(context.getResources().getString(
                            R.string.update_to) +
                            bean.getUpdateInfo()
                            + context.getResources().getString(R.string.update_num));
                }
            }
            holder.mVideoTitle.setText(bean.getAssetName());
            mark.setName(bean.getAssetName());
            holder.mVideoTitle.setBackgroundResource(R.color.noscroll_viewpage_bg);
            // The poster URL is the server prefix joined with the first poster's local path, or
            // the server value alone when there is no first poster.
            String url = bean.getPosterServer();
            if (!SKTextUtil.isNull(bean.getPosterList())
                    && bean.getPosterList().get(0) != null) {
                url = url + bean.getPosterList().get(0).getLocalPath();
            }
            holder.mRecommandPoster.setAnimateImageHttpUrl(this.context, url, R.mipmap.search_asset_default);
            // 记录投屏logo
            mark.setLogoUrl(url);
            // The same URL serves as both logo and icon, so RecordItemAdapter finds a logo when
            // this bookmark is shown there.
            mark.setIconUrl(url);
            mark.setObjId(bean.getResourceCode());
            // Listeners are set again on every bind so that a recycled cell acts on the current
            // bean, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // These extra keys are the same ones HistoryRecordAdapter uses to open the
                    // detail screen.
                    Intent vodIntent = new Intent(
                            FiltrateResultAdapter.this.context,
                            VodDetailActivity.class);
                    // 详情标识
                    vodIntent.putExtra("AssertResouceCode", bean.getResourceCode());
                    vodIntent.putExtra("AssetName", bean.getAssetName());
                    FiltrateResultAdapter.this.context.startActivity(vodIntent);
                }
            });

            holder.mCastImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
                            mark,
                            "2", "vod");
                    // Throws ClassCastException if the adapter was built with a context that is
                    // not an Activity.
                    LiveUtils.pushVodToTV((Activity) FiltrateResultAdapter.this.context, bookMarkAndFavorite);
                }
            });

        }

        return convertView;
    }

    /**
     * Returns the parsed value, or 0 when the text is null or not a plain integer. For example,
     * "12" gives 12 and "12 eps" gives 0.
     */
    private static int parseCount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
