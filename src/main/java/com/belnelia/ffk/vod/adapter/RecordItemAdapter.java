/*
 * Lists the bookmarks of one history group. Each row shows an icon, a name, a last-episode line
 * and a cast icon that pushes the bookmark to the TV. The adapter keeps its own list: addBookMarks
 * replaces its contents with a copy of the given entries, and removeBookMark drops one by index.
 * HistoryRecordAdapter reads rows back through getItem and getBookMarks when it deletes an entry.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 播放纪录列表适配器.
 * <p>
 * 
 */
public class RecordItemAdapter extends BaseAdapter {

    private Activity mContext;
    private List<BookMark> mBookMarks;

    public RecordItemAdapter(Activity context) {
        mContext = context;
        mBookMarks = new ArrayList<BookMark>();
    }

    /**
     * Null or empty input leaves the current rows unchanged and skips the refresh. Otherwise the
     * old rows are cleared and the given entries are copied into the adapter's own list.
     */
    public void addBookMarks(List<BookMark> bookMarks) {
        if (!SKTextUtil.isNull(bookMarks)) {
            if (!SKTextUtil.isNull(mBookMarks)) {
                mBookMarks.clear();
            }
            mBookMarks.addAll(bookMarks);
            notifyDataSetChanged();
        }
    }

    public List<BookMark> getBookMarks() {
        return mBookMarks;
    }

    public void removeBookMark(int position) {
        // Out-of-range positions are ignored, with no refresh.
        if (position >= 0 && position < mBookMarks.size()) {
            mBookMarks.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        count = SKTextUtil.isNull(mBookMarks) ? 0 : mBookMarks.size();
        return count;
    }

    @Override
    public BookMark getItem(int position) {
        // Returns null when the list is empty. Otherwise List.get throws IndexOutOfBoundsException
        // for a position outside the list.
        Object obj = SKTextUtil.isNull(mBookMarks) ? null : mBookMarks.get(position);
        return (BookMark) obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.history_record_item, null);
            holder = new ViewHolder();
            holder.vodIcon = (CustormImageView) convertView.findViewById(R.id.vod_item_icon);
            holder.vodName = (TextView) convertView.findViewById(R.id.vod_item_name);
            holder.vodSet = (TextView) convertView.findViewById(R.id.vod_item_set);
            holder.vodCast = (ImageView) convertView.findViewById(R.id.vod_item_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BookMark bookMark = this.getItem(position);
        if (bookMark != null) {
            // The logo URL is preferred, and the icon URL is used only when the logo is empty.
            // Either way, a small default image is passed.
            if (!SKTextUtil.isNull(bookMark.getLogoUrl())) {
                holder.vodIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(),
                        R.mipmap.default_img_small);
            } else {

                holder.vodIcon.setImageHttpUrl(mContext, bookMark.getIconUrl(),
                        R.mipmap.default_img_small);
            }
            holder.vodName.setText(bookMark.getName());
            // The episode line is hidden when chapters are empty; otherwise the chapters are
            // formatted into the last_set string.
            if (SKTextUtil.isNull(bookMark.getChapters())) {
                holder.vodSet.setVisibility(View.GONE);
            } else {
                holder.vodSet.setVisibility(View.VISIBLE);
                holder.vodSet.setText(mContext.getString(R.string.last_set, bookMark.getChapters()));
            }

            // The cast listener is set again on every bind so that a recycled row pushes the
            // current bookmark.
            holder.vodCast.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMark, "2",
                            "vod");
                    LiveUtils.pushVodToTV(mContext, bookMarkAndFavorite);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private CustormImageView vodIcon;
        private TextView vodName;
        private TextView vodSet;
        private ImageView vodCast;
    }

}
