/*
 * Lists local image folders for a picker dialog, with a synthetic "all" row in front. Row 0 stands
 * for all folders, and row n shows folder n-1, so every count and lookup is shifted by one. Each
 * row shows a title, an image count and the folder's top image, or a placeholder when that file
 * does not exist. A tick marks the row whose position matches an int kept in shared preferences.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.LocalImageBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 本地文件夹adaper
 */
public class ImageGroupAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    private List<LocalImageBean> list;

    @Override
    public int getCount() {
        // One more than the folder count for the "all" row; for example 3 folders give 4 rows, and
        // a null list gives only the "all" row.
        return SKTextUtil.isNull(list) ? 1 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no bean and yields null; row 2 yields list.get(1).
        return SKTextUtil.isNull(list) || position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageGroupAdapter(Context context, List<LocalImageBean> list) {
        this.list = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Holds the child views in the tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_local_photo_dialog, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
            holder.ivIcon = (CustormImageView) convertView.findViewById(R.id.iad_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.iad_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.iad_count);
            holder.ivIsSelected = (ImageView) convertView.findViewById(R.id.iad_selected);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The "all" row uses the first folder's top image as its icon. It sums the image counts of
        // all folders, so folders holding 3 and 4 images give 7. With no folder it shows 0 and
        // the placeholder.
        if (position == 0) {//全部选项，
            String path = SKTextUtil.isNull(list) ? "" : list.get(0).getTopImagePath();
            holder.tvTitle.setText(mContext.getString(R.string.self_image_all));
            int count = 0;
            for (LocalImageBean bean : SKTextUtil.isNull(list) ? Collections.<LocalImageBean>emptyList() : list) {
                count += bean.getImageCounts();
            }
            holder.tvCount.setText(Integer.toString(count));
            File file = new File(path);
            if (!file.exists()) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageLocalUrl(mContext, path);
            }

        } else {
            // Shifts by one past the "all" row; this branch needs a non-null list, which holds
            // whenever getCount is above 1.
            LocalImageBean mImageBean = list.get(position - 1);
            String path = mImageBean.getTopImagePath();
            holder.tvTitle.setText(mImageBean.getFolderName());
            holder.tvCount.setText(Integer.toString(mImageBean.getImageCounts()));
            // Checks the file on disk before loading it, so a moved or deleted top image shows the
            // placeholder instead.
            File file = new File(path);
            if (!file.exists()) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageLocalUrl(mContext, path);
            }

        }

        // The stored value is compared with the adapter position, so it counts the "all" row. The
        // default 0 ticks "all", and 2 ticks the second folder. With no stored value the "all" row
        // is ticked.
        int style = SKSharePerfance.getInstance().getInt("local_photo_toast_style", 0);
        holder.ivIsSelected.setVisibility(style == position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * ViewHolder
     */
    class ItemViewHolder {
        CustormImageView ivIcon;
        TextView tvTitle;
        TextView tvCount;
        ImageView ivIsSelected;
    }
}
