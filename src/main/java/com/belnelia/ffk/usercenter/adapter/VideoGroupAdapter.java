/*
 * Lists local video folders for a picker, behind a leading "all" row, and marks the row whose
 * index is stored in a shared preference. Row 0 is synthetic and every later row maps to the
 * folder one index earlier. The folder list is held by reference, so the caller's changes to it
 * show on the next refresh.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.LocalVideoBean;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class VideoGroupAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    private List<LocalVideoBean> list;
    private Context mContext;
    /**
     * Scratch total for the "all" row, reset to zero and summed again each time that row is bound.
     */
    private int count = 0;

    public VideoGroupAdapter(Context ctx, List<LocalVideoBean> videoBeans) {
        this.list = videoBeans;
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // One more row than there are folders, for the leading "all" row: three folders give four
        // rows, and a list flagged by SKTextUtil.isNull still gives one.
        return SKTextUtil.isNull(list) ? 1 : (list.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no backing folder and returns null; row 2 returns list.get(1).
        return (SKTextUtil.isNull(list) || position == 0) ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_local_photo_dialog, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.iad_icon);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.iad_title);
            holder.tvCount = (TextView)convertView.findViewById(R.id.iad_count);
            holder.ivIsSelected = (ImageView)convertView.findViewById(R.id.iad_selected);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        if (position == 0) {
            // The "all" row borrows the first folder's icon when there is one and otherwise falls
            // back to local_photo_top.
            LocalVideoBean localVideoBean = (list == null || list.isEmpty()) ? null : list.get(0);
            Bitmap bitmap = localVideoBean == null ? null : localVideoBean.getIcon();
            holder.tvTitle.setText(mContext.getString(R.string.self_vedio_all));
            // Sums the image counts of all folders: folders holding 5 and 7 give 12.
            count = 0;
            if (list != null) {
                for (LocalVideoBean lb : list) {
                    count += lb.getImageCounts();
                }
            }
            holder.tvCount.setText(Integer.toString(count));
            if (SKTextUtil.isNull(bitmap)) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageBitmap(bitmap);
            }
        } else {
            LocalVideoBean localVideoBean = list.get(position-1);
            Bitmap bitmap = localVideoBean.getIcon();
            holder.tvTitle.setText(localVideoBean.getFolderName());
            holder.tvCount.setText(Integer.toString(localVideoBean.getImageCounts()));
            if (SKTextUtil.isNull(bitmap)) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageBitmap(bitmap);
            }
        }
        // Compares the stored index under local_photo_toast_style with the row position; the
        // default 0 highlights the "all" row, and only the matching row shows the indicator.
        int pos = SKSharePerfance.getInstance().getInt("local_photo_toast_style", 0);
        if (pos == position) {
        	holder.ivIsSelected.setVisibility(View.VISIBLE);
		} else {
			holder.ivIsSelected.setVisibility(View.GONE);
		}
        return convertView;
    }

    class ItemViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvCount;
        ImageView ivIsSelected;
    }

}
