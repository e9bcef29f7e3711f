/*
 * Backs a list of favorited VOD items that switches between a play mode and an edit mode in which
 * rows can be picked for deletion. setApps replaces the rows and returns to play mode, and
 * updateUI flips the mode. Selection is kept in each Favorite's own selected flag, so every
 * counting and collecting method walks the whole list again. The OnSelectedChangeListener receives
 * the recounted selection after most changes and gets taps and long presses in play mode. In play
 * mode each row also shows a cast button that pushes the item to a TV.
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

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.usercenter.OnSelectedChangeListener;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * DESCRIPTION: 展示收藏VOD资源的适配器
 *
 */


public class KDKCollectVodAdapter extends BaseAdapter {
    /**
     * Mode flag read at bind time and at click time: true shows the selection markers and hides
     * the cast button, false sends taps to the listener.
     */
    private boolean isEdit = false;
    /**
     * Optional; every use is null-checked, so with no listener set the selection still changes but
     * nothing is reported.
     */
    private OnSelectedChangeListener mCountListener;
    private Activity mActivity;
    /**
     * Filled by addAll, so later adds or removes on the caller's list do not show up here, though
     * the Favorite objects and their selected flags are shared.
     */
    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();

    public KDKCollectVodAdapter(Activity act) {
        mActivity = act;
    }

    /**
     * The argument must not be null, as addAll throws on null. Selected flags already set on the
     * incoming items are kept, not cleared.
     */
    public void setApps(List<Favorite> ChannelFavarates) {
        favorites.clear();
        this.favorites.addAll(ChannelFavarates);
        isEdit = false;
        notifyDataSetChanged();
    }

    /**
     * 通过数据遍历计算选中个数
     */
    private void selectedCountFromData() {
      // The count is rebuilt from the flags each time instead of being tracked, so it stays right
      // whatever changed them; a count of 0 is reported too.
      int count=0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                	count++;
                }
            }
        }
        if (mCountListener!=null) {
            mCountListener.onSelectedChange(count);
        }
    }

    /**
     * 选择所有Item
     */
    public void selectedAll() {
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(true);
            }
        }
        // Rows are refreshed first so the markers redraw, then the count is reported, which here
        // equals the row count.
        notifyDataSetChanged();
        selectedCountFromData();
    }
    
    /**
     * 还原选中的数据初始状态
     */
    public void resetSelectedState(){
        // Unlike cancelSelectedAll, this neither refreshes the rows nor reports a count, so the
        // markers and the listener keep the old state until the next refresh or report.
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
    }
    
    /**
     * 全部不选中
     */
    public void cancelSelectedAll() {
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 更改显示的模式，true 可删除，false 可播放
     */
    public void updateUI(boolean isShouldShowCollectStatus) {
        // Selected flags are not cleared here, so items picked before leaving edit mode are still
        // picked on return, and the count is reported on every switch.
        this.isEdit = isShouldShowCollectStatus;
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 可以删除状态的改变监听
     */
    public void setmCountListener(OnSelectedChangeListener listener) {
        mCountListener = listener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 获取删除数据源中要删除的数据
     */
    public String selectIdFromFavarates() {
        // Joins the ids of selected rows with ';' and drops the trailing separator: ids 12 and 34
        // give "12;34;" and then "12;34". With nothing selected the buffer stays empty and null is
        // returned rather than an empty string.
        StringBuffer channelId = new StringBuffer();
        if (favorites != null) {
            for (Favorite channel : favorites) {
                if (channel.isSelected()) {
                    channelId.append(channel.getId() + ";");  
                }
            }
        }
        String result=null;
        if (!TextUtils.isEmpty(channelId)) {
            String id = channelId.substring(0, channelId.length() - 1);
            result= id.trim();
        }
        return result;
    }
    
    /**
     * 获取选中的Vod对象
     */
    public ArrayList<Favorite> getSelectedVods(){
    	// Returns a new list holding the same Favorite objects in row order; it is empty, never
    	// null, when nothing is selected.
    	ArrayList<Favorite>  selectedVods=new ArrayList<Favorite>();
    	if (!SKTextUtil.isNull(favorites)) {
			for (Favorite fav : favorites) {
				if (fav.isSelected()) {
					selectedVods.add(fav);
				}
			}
		}
    	return selectedVods;
    }

    /**
     * 获取单个item要删除的数据
     */
    public String selectId(int position) {
        // position must be a valid row index, since the list lookup throws outside 0 to size-1.
        Favorite channle = getItem(position);
        return channle.getId();
    }

    /**
     * 获取选择的个数
     */
    public int getSelectedCount() {
    	// Same walk as selectedCountFromData, but it returns the count instead of reporting it.
    	int count = 0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                	count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        return SKTextUtil.isNull(favorites) ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever rows are replaced.
        return position;
    }

    /**
     * Cached on the row with setTag, so findViewById runs once per inflated row instead of on
     * every bind.
     */
    private class ViewHolder {
        CustormImageView icon;// 图标
        TextView name;// 名称
        ImageView delete;// 是否可删除标识
        ImageView cast;// 是否可实现投屏
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_vod,
                parent, false);
            ViewHolder newHolder = new ViewHolder();
            newHolder.icon = (CustormImageView)convertView.findViewById(R.id.listitem_vod_main_icon);// 图标
            newHolder.delete = (ImageView)convertView.findViewById(R.id.collect_vod_iv_delete);
            newHolder.cast = (ImageView)convertView.findViewById(R.id.collect_vod_iv_cast);
            newHolder.name = (TextView)convertView.findViewById(R.id.listitem_vod_main_tvname);
            convertView.setTag(newHolder);
        }

        final ViewHolder holder = (ViewHolder)convertView.getTag();
        final Favorite favorite = getItem(position);
        if (favorite != null) {
            // Listeners are set on every bind, not only at inflation, because a recycled row must
            // act on the Favorite and position it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the flag and swaps this row's marker icon
                    // directly, without notifyDataSetChanged, then reports the recount.
                    if (isEdit) {
                        favorite.setIsSelected(!favorite.isSelected());
                        if (favorite.isSelected()) {
                            holder.delete
                                .setImageResource(R.mipmap.collect_channel_selected);
                        }else {
                            holder.delete
                            .setImageResource(R.mipmap.collect_channel_normal);
                        }
                        selectedCountFromData();  
                    } else if (mCountListener != null ) {
                        mCountListener.onItemClick(position);
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (!isEdit && mCountListener != null) {
                        mCountListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press in both modes, so no click follows
                    // it.
                    return true;
                }
            });

            // In edit mode the cast button is hidden; in play mode it is shown, made clickable and
            // wired to the TV push.
            if (isEdit) {
                holder.cast.setVisibility(View.GONE);
            } else {// 推送到电视的逻辑处理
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
                            // Wraps the favorite for the TV push; the three string arguments are
                            // the same for every VOD row.
                            BookMarkAndFavorite bookMarkAndFavarite = new BookMarkAndFavorite(favorite,
                                "", "2", "vod");
                            LiveUtils.pushVodToTV(mActivity, bookMarkAndFavarite);
                        }
                    });
                }
            }
        }
        // Name, logo and marker are rebound on every call, so a recycled row does not keep the
        // previous item's content.
        setData(holder, position); 
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        String url =favorite.getLogoUrl();
        // Loads the logo from its URL with default_img_small as the placeholder.
        holder.icon.setImageHttpUrl(mActivity, url,R.mipmap.default_img_small);
        
        // The marker appears only in edit mode, and its icon follows the item's selected flag.
        if (isEdit) {
            holder.delete.setVisibility(View.VISIBLE);
            if (favorite.isSelected()) {
                holder.delete.setImageResource(R.mipmap.collect_channel_selected);
            }else {
                holder.delete.setImageResource(R.mipmap.collect_channel_normal);
            }
        }else {
            holder.delete.setVisibility(View.GONE);
        }
    }
}
