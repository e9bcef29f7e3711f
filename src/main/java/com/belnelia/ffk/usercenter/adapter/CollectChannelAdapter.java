/*
 * Lists favourite channels in two modes that share one selection state, kept as the selected flag
 * on each Favorite. In normal mode a row click goes to the listener's onItemClick, and a cast
 * button pushes the channel to the TV. In edit mode a row click toggles the row's flag and swaps
 * its tick icon. selectedAll, cancelSelectedAll, updateUI and row toggles all report the new
 * selected count through OnSelectedChangeListener. Binding a row also starts a request for the
 * channel's current program. The row's text view carries the channel code as its tag, so a late
 * reply only writes into a row that still shows that channel.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * CollectChannelAdapter
 * 我的收藏-频道Adapter
 */
public class CollectChannelAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. getApps and getFavorites return this same live list, so changes made
     * through them are seen on the next redraw.
     */
    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();
    private Activity activity;

    /**
     * 编辑模式
     */
    private boolean isEdit = false;

    public CollectChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies marks into the owned list; marks must not be null. Leaves edit mode but does not tell
     * the listener a new count.
     */
    public void setApps(List<Favorite> marks) {
        favorites.clear();
        favorites.addAll(marks);
        isEdit = false;
        notifyDataSetChanged();
    }

    public ArrayList<Favorite> getApps() {
        return favorites;
    }

    /**
     * 全选
     */
    public void selectedAll() {
        if (null != favorites) {
            for (Favorite app : favorites) {
                app.setIsSelected(true);
            }
        }
        // Redraws the rows first so their ticks change, then reports the count, which then equals
        // the list size.
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 取消全选
     */
    public void cancelSelectedAll() {
        if (null != favorites) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
        // After this the reported count is always 0.
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 切换UI
     */
    public void updateUI(boolean isEdit) {
        // Changes only the mode, not the flags, so rows picked before leaving edit mode are still
        // picked on the next entry.
        this.isEdit = isEdit;
        notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener mOnSelectedChangeListener) {
        this.mOnSelectedChangeListener = mOnSelectedChangeListener;
    }

    /**
     * May stay null. Every use checks for null first, so the adapter works without a listener.
     */
    private OnSelectedChangeListener mOnSelectedChangeListener;

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        // Throws for a position outside the list, as ArrayList.get does.
        return SKTextUtil.isNull(favorites) ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the child views only for a new row. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_channel, parent, false);
            holder = new ViewHolder();
            holder.icon = (CustormImageView) convertView.findViewById(R.id.collect_channel_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.collect_channel_tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.collect_channel_tv_program);
            holder.delete = (ImageView) convertView.findViewById(R.id.collect_channel_iv_delete);
            holder.cast = (ImageView) convertView.findViewById(R.id.collect_channel_iv_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on each bind and captures this position and holder, so a recycled
        // view acts on the item it now shows. In edit mode only this row's icon is changed instead
        // of calling notifyDataSetChanged. A full rebind would start a new program request for
        // every visible row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    Favorite favorite = getItem(position);
                    favorite.setIsSelected(!favorite.isSelected());
                    if (favorite.isSelected())
                        holder.delete.setImageResource(R.mipmap.collect_channel_selected);
                    else
                        holder.delete.setImageResource(R.mipmap.collect_channel_normal);
                    selectedCountFromData();
                } else if (null != mOnSelectedChangeListener) {
                    mOnSelectedChangeListener.onItemClick(position);
                }
            }
        });
        // The cast button is hidden while editing, so pushing to the TV is only possible in normal
        // mode.
        if (isEdit) {
            holder.cast.setVisibility(View.GONE);
        } else {
            holder.cast.setVisibility(View.VISIBLE);
            if (isEdit) {
                holder.cast.setClickable(false);
            } else {
                holder.cast.setClickable(true);
            }
            if (!isEdit) {
                holder.cast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Wraps the favourite with fixed extra values before the push. For FFK
                        // builds the channel's ids are also stored on the application as the
                        // object now open on the TV.
                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorites.get(position), "", "0", "channel");
                        LiveUtils.pushToTV(activity, bookMarkAndFavorite);
                        if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.setResourceCode(favorites.get(position).getObjId());
                            channelInfo.setChannelName(favorites.get(position).getName());
                            channelInfo.setNetworkId(favorites.get(position).getNetworkID());
                            channelInfo.setTSID(favorites.get(position).getTsID());
                            channelInfo.setServiceid(favorites.get(position).getServiceID());
                            BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                        }

                    }
                });
            }
        }
        // Binding runs last, after the mode-dependent views are set.
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        // Clears text a recycled row may still show, and tags the view with this channel's code
        // before the request starts. The reply checks this tag.
        holder.desc.setText("");
        holder.desc.setTag(favorite.getObjId());
        getChannelCurrentPrograms(holder.desc, favorite.getObjId(), position);
        String url = favorite.getLogoUrl();
        holder.icon.setImageHttpUrl(activity, url, R.mipmap.default_img_small);
        // The tick is shown only in edit mode, but its image is always set from the flag so it is
        // right when editing starts.
        if (isEdit) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        if (favorite.isSelected()) {
            holder.delete.setImageResource(R.mipmap.collect_channel_selected);
        } else {
            holder.delete.setImageResource(R.mipmap.collect_channel_normal);
        }
    }

    private class ViewHolder {
        private CustormImageView icon;
        private TextView name;
        private TextView desc;
        private ImageView delete;
        private ImageView cast;
    }

    /**
     * 选中计算
     */
    private void selectedCountFromData() {
        // Counts the flagged favourites and pushes the result. For example, 5 favourites with 2
        // flagged give onSelectedChange(2).
        int count = 0;
        if (null != favorites) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        if (null != mOnSelectedChangeListener) {
            mOnSelectedChangeListener.onSelectedChange(count);
        }
    }

    /**
     * 批量删除id
     *
     * @return String
     */
    public String selectedStringFromData() {
        // Joins the ids of flagged favourites in list order with ';' and cuts the trailing one.
        // Ids 12 and 15 give "12;15;", then "12;15". With nothing flagged the buffer stays empty
        // and null is returned.
        StringBuffer buffer = new StringBuffer();
        if (null != favorites) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    buffer.append(app.getId() + ";");
                }
            }
        }
        String stordIds = null;
        if (!TextUtils.isEmpty(buffer)) {
            stordIds = buffer.substring(0, buffer.length() - 1);
            stordIds = stordIds.trim();
        }
        return stordIds;
    }

    /**
     * 获取选中数目
     */
    public int getSelectedCount() {
        // Same count as selectedCountFromData, but returned to the caller without notifying the
        // listener.
        int count = 0;
        if (null != favorites) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * onSelectedChange gets the number of flagged rows; onItemClick gets the clicked position, and
     * only in normal mode.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChange(int selectedCount);

        void onItemClick(int position);
    }

    /**
     * Sends one request per bind and never cancels it. A fast scroll can leave several replies
     * pending for one view, and the tag check lets only the one for the shown channel write text.
     */
    private void getChannelCurrentPrograms(final TextView programName, final String channelResourceCode, final int position) {
        GetChannelCurrentProgramsParameters getChannelCurrentProgramsParam = new GetChannelCurrentProgramsParameters();
        getChannelCurrentProgramsParam.setChannelResourceCode(channelResourceCode);
        SKIepgAgent.getInstance().getChannelCurrentPrograms(
                getChannelCurrentProgramsParam, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);

                        if (!SKTextUtil.isNull(jsonBean)) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                final ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                                ProgramInfo programInfo = channelCurrentProgramInfoListJson
                                        .getCurrentProgram();
                                // The view is written only when the reply passes checkResult,
                                // holds a current program and the row still shows this channel.
                                if (programInfo != null && programName != null
                                        && TextUtils.equals(channelResourceCode, (String) programName.getTag())) {
                                    programName.setText(programInfo.getEventName());
                                }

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
                        // On failure the row keeps the empty text set in setData.
                        SKLog.e(error.getRetInfo());
                    }
                });
    }

    public ArrayList<Favorite> getFavorites() {
        return favorites;
    }

}
