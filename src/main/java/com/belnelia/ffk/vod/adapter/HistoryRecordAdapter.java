/*
 * Shows play history as a single list. Row 0 is a grid of channel bookmarks, and each later row is
 * a dated group with its own nested ListView of VOD bookmarks. The grid shows up to 4 channels,
 * and a more button toggles between 4 and 12 through expand and shrink, with mIsShrink holding the
 * current state. Long-pressing a group entry opens one confirmation dialog. Confirming deletes the
 * entry from the local database when logged out, or through a user-center request when logged in.
 * deleteSuccess then removes it from both the group's list and the nested adapter. The ID getters
 * join bookmark ids or objIds with semicolons.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.HistoryVodItem;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 历史播放纪录适配器.
 * <p>
 *
 */
public class HistoryRecordAdapter extends BaseAdapter {
    private final String TAG = HistoryRecordAdapter.class.getName();
    /**
     * View type of the top channel row; getViewTypeCount returns 2 to cover this and the group
     * type.
     */
    private final int RECORD_ITEM_TOP = 0;
    private final int RECORD_TYPE_ITEM = 1;
    /**
     * True while the grid shows at most 4 channels. Only expand and shrink change it.
     */
    private boolean mIsShrink = true;
    private Activity mContext;
    /**
     * Non-null only while a confirmation dialog exists. The dismiss listener clears it so that the
     * next long press builds a new dialog.
     */
    private Dialog mDialog;
    private List<HistoryVodItem> mVodDatas = new ArrayList<HistoryVodItem>();
    private List<BookMark> mChannelDatas = new ArrayList<BookMark>();

    /**
     * The caller's lists are kept by reference, and deletions remove entries from the group lists
     * in place. The history list must not be null because getCount reads its size directly.
     */
    public HistoryRecordAdapter(Activity context, List<BookMark> channelDatas, List<HistoryVodItem> history) {
        mContext = context;
        mChannelDatas = channelDatas;
        mVodDatas = history;
    }

    @Override
    public int getCount() {
        // One extra row for the channel grid, which is counted even with no channels. For example,
        // 3 groups give 4 rows.
        return mVodDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Position 0 returns at most the first 4 channels as a subList view, or null when there
        // are none. For example, 7 channels give subList(0, 4).
        if (position == 0) {
            if (!SKTextUtil.isNull(mChannelDatas)) {
                if (mChannelDatas.size() > 4) {
                    obj = mChannelDatas.subList(0, 4);
                } else {
                    obj = mChannelDatas;
                }
            }
        } else {
            if (!SKTextUtil.isNull(mVodDatas)) {
                // Later positions map to group position - 1, so row 1 is the first group.
                obj = mVodDatas.get(position - 1);
            }
        }

        return obj;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = RECORD_TYPE_ITEM;
        if (position == 0) {
            type = RECORD_ITEM_TOP;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case RECORD_ITEM_TOP:
                // The top row is built only when there is no view to reuse. A recycled top view is
                // returned unchanged, with the grid contents and visibility it already had.
                if (convertView == null) {
                    final TopViewHolder topHolder = new TopViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.history_record_top, null);
                    topHolder.header = (TextView) view.findViewById(R.id.record_top_last_scan);
                    topHolder.footer = (ImageView) view.findViewById(R.id.record_more_btn);
                    topHolder.gridView = (GridView) view.findViewById(R.id.record_top_gridview);
                    topHolder.adapter = new RecordTopItemAdapter(mContext);
                    topHolder.gridView.setAdapter(topHolder.adapter);
                    // Unchecked cast of the position-0 item; it is null when there are no
                    // channels.
                    List<BookMark> bookMarks = (List<BookMark>) this.getItem(position);
                    topHolder.adapter.addBookMarks(bookMarks);

                    // With 0 channels, the header, grid and more button are all hidden. With 1 to
                    // 4, the header and grid show but the button stays hidden. Above 4, all three
                    // show and the button gets a toggle.
                    if (mChannelDatas != null) {
                        if (mChannelDatas.size() == 0) {
                            topHolder.header.setVisibility(View.GONE);
                            topHolder.gridView.setVisibility(View.GONE);
                            topHolder.footer.setVisibility(View.GONE);
                        } else if (mChannelDatas.size() > 0 && mChannelDatas.size() <= 4) {
                            topHolder.header.setVisibility(View.VISIBLE);
                            topHolder.gridView.setVisibility(View.VISIBLE);
                            topHolder.footer.setVisibility(View.GONE);
                        } else if (mChannelDatas.size() > 4) {
                            topHolder.header.setVisibility(View.VISIBLE);
                            topHolder.gridView.setVisibility(View.VISIBLE);
                            topHolder.footer.setVisibility(View.VISIBLE);
                            // The listener captures this top holder, and each click flips between
                            // the 4 and 12 views according to mIsShrink.
                            topHolder.footer.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mIsShrink) {
                                        expand(topHolder);
                                    } else {
                                        shrink(topHolder);
                                    }
                                }
                            });
                        }
                    }

                }
                break;
            case RECORD_TYPE_ITEM:
                final ItemViewHolder holder;
                // Group rows reuse an ItemViewHolder kept in the view tag.
                if (convertView == null) {
                    holder = new ItemViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.history_record, null);
                    holder.headerContainer = (LinearLayout) view.findViewById(R.id.record_time_container);
                    holder.header = (TextView) view.findViewById(R.id.record_time);
                    holder.listView = (ListView) view.findViewById(R.id.record_listview);
                    view.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                final HistoryVodItem historyVodItem = (HistoryVodItem) this.getItem(position);
                if (historyVodItem != null) {
                    holder.header.setText(historyVodItem.getDate());
                    // The date header is hidden when the group has no entries.
                    holder.headerContainer.setVisibility(
                            SKTextUtil.isNull(historyVodItem.getVodDatas()) ? View.GONE : View.VISIBLE);
                    // A new nested adapter is created on every bind. It copies the group's current
                    // entries into its own list, so the nested list always reflects that group's
                    // list.
                    holder.adapter = new RecordItemAdapter(mContext);
                    holder.listView.setAdapter(holder.adapter);
                    holder.adapter.addBookMarks(historyVodItem.getVodDatas());

                    final ItemViewHolder holderRef = holder;// 被view引用自身
                    holder.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int localPosition,
                                long id) {
                            // The long press is reported as handled unless showDialog throws. In
                            // that case the error is logged and false is returned.
                            boolean bol = true;
                            try {
                                showDialog(holderRef, localPosition);
                            } catch (Exception e) {
                                bol = false;
                                SKLog.e(TAG, e.toString());
                            }
                            return bol;
                        }
                    });
                    holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int localPosition, long id) {
                            // Indexes the group's source list, which a deletion edits as it
                            // edits the inner adapter's copy.
                            BookMark bookmark = historyVodItem.getVodDatas().get(localPosition);
                            if (bookmark != null) {
                                Intent vodIntent = new Intent(mContext, VodDetailActivity.class);
                                vodIntent.putExtra("AssertResouceCode", bookmark.getObjId());
                                vodIntent.putExtra("AssetName", bookmark.getName());
                                mContext.startActivity(vodIntent);
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * <p>
     * 显示删除纪录确认框.
     * <p>
     * 
     * @param position
     *            项索引
     */
    private void showDialog(final ItemViewHolder holder, final int position) throws Exception {
        // A dialog is built and shown only when none is open, so a long press while one is showing
        // does nothing. Because cancelable is false, only the two buttons close it.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            TextView title = (TextView) mDialog.findViewById(R.id.dialog_txt);
            title.setText(mContext.getString(R.string.delete_the_record));
            View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
            View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the holder and position from the moment the dialog was built. The
                    // dialog closes only when the deletion succeeds, so on failure it stays open.
                    deleteItemRecord(holder, position);
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Clearing the field here is what lets the next long press build a new dialog.
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    /**
     * <p>
     * 删除纪录.
     * <p>
     * 
     * @param holder
     * @param position
     */
    private void deleteItemRecord(final ItemViewHolder holder, final int position) {
        // position indexes the nested adapter's own list, not the outer history rows.
        if (holder == null || holder.adapter == null)
            return;
        BookMark localBookMark = holder.adapter.getItem(position);
        if (localBookMark == null)
            return;
        // When logged out, the local entry is matched by resource code (the bookmark's objId) and
        // the result is known at once. When logged in, the server deletes by bookmark id and
        // answers in the callback.
        if (!Session.getInstance().isLogined()) {
            AssetInfo assetInfo = new AssetInfo();
            assetInfo.setResourceCode(localBookMark.getObjId());
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
            boolean bol = BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
            if (bol) {
                deleteSuccess(holder, position);
            }
        } else {
            BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
            parameters.setId(localBookMark.getId());
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

            SKUserCenterAgent.getInstance().bookmark_delete(null, parameters,
                    HttpMethod.GET,
                    new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            // A result that checkResult rejects leaves the lists, the nested
                            // adapter and the dialog unchanged.
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                deleteSuccess(holder, position);
                            }
                        }
                    });
        }

    }

    /**
     * <p>
     * 删除成功 后续操作。
     * <p>
     */
    private void deleteSuccess(final ItemViewHolder holder, final int position) {
        // Removes the row from its group's list too, so a later clear no longer sends it; the
        // outer group rows and counts are left unchanged.
        SKToast.makeTextShort(mContext, mContext.getString(R.string.delete_success));
        // The removal from each group uses equals on the row's object, and it must run before
        // removeBookMark. After that call, getItem(position) would return the next row instead.
        if (holder.adapter != null) {
            for (HistoryVodItem vodItem : mVodDatas) {
                vodItem.getVodDatas().remove(holder.adapter.getItem(position));
            }
            holder.adapter.removeBookMark(position);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // Once the group's last entry is deleted, its date header is hidden.
            if (SKTextUtil.isNull(holder.adapter.getBookMarks())) {
                holder.headerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * <p>
     * 获取收藏ID列表，以分号相隔.
     * <p>
     * 
     * @return
     */
    public String getBookMarkIDs() {
        // Channel ids come first, followed by every group entry, and the trailing ';' is dropped.
        // For example, ids 5 and 9 give "5;9". All channels are included, not only the ones shown
        // in the grid.
        StringBuffer briefBuffer = new StringBuffer();
        if (!SKTextUtil.isNull(mChannelDatas)) {
            for (BookMark localBookMark : mChannelDatas)
                briefBuffer.append(localBookMark.getId() + ";");
        }
        if (!SKTextUtil.isNull(mVodDatas)) {
            for (HistoryVodItem vodItem : mVodDatas) {
                for (BookMark localBookMark : vodItem.getVodDatas())
                    briefBuffer.append(localBookMark.getId() + ";");
            }
        }
        String userStordIds = null;
        // Returns null rather than an empty string when nothing was appended.
        if (!TextUtils.isEmpty(briefBuffer)) {
            userStordIds = briefBuffer.substring(0, briefBuffer.length() - 1);
            userStordIds = userStordIds.trim();
        }
        return userStordIds;
    }

    /**
     * <p>
     * 获取收藏ObjID列表，以分号相隔.
     * <p>
     * 
     * @return
     */
    public String getChannelBookMarkObjIDs() {
        // Joins the objIds of all channel bookmarks with ';', returning null when there are none.
        StringBuffer briefBuffer = new StringBuffer();
        if (!SKTextUtil.isNull(mChannelDatas)) {
            for (BookMark localBookMark : mChannelDatas)
                briefBuffer.append(localBookMark.getObjId() + ";");
        }

        String objIds = null;
        if (!TextUtils.isEmpty(briefBuffer)) {
            objIds = briefBuffer.substring(0, briefBuffer.length() - 1);
            objIds = objIds.trim();
        }
        return objIds;
    }

    /**
     * <p>
     * 获取收藏ObjID列表，以分号相隔.
     * <p>
     * 
     * @return
     */
    public String getVodBookMarkObjIDs() {
        // Joins the objIds of every group's entries in list order, returning null when there are
        // none.
        StringBuffer briefBuffer = new StringBuffer();
        if (!SKTextUtil.isNull(mVodDatas)) {
            for (HistoryVodItem vodItem : mVodDatas) {
                for (BookMark localBookMark : vodItem.getVodDatas())
                    briefBuffer.append(localBookMark.getObjId() + ";");
            }
        }
        String objIds = null;
        if (!TextUtils.isEmpty(briefBuffer)) {
            objIds = briefBuffer.substring(0, briefBuffer.length() - 1);
            objIds = objIds.trim();
        }
        return objIds;
    }

    /**
     * <p>
     * Description：收缩item顶部gridview大小.
     * <p>
     * 
     * @param holder
     */
    private void shrink(final TopViewHolder holder) {
        // Refills the grid with at most the first 4 channels and switches the button to its down
        // icon. The icon and flag change even when there are no channels.
        if (!SKTextUtil.isNull(mChannelDatas)) {
            if (mChannelDatas.size() > 4) {
                holder.adapter.addBookMarks(mChannelDatas.subList(0, 4));
            } else {
                holder.adapter.addBookMarks(mChannelDatas);
            }
        }
        holder.footer.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.vod_detail_more_down));
        mIsShrink = true;
    }

    /**
     * <p>
     * Description：扩大item顶部gridview大小.
     * <p>
     * 
     * @param holder
     */
    private void expand(final TopViewHolder holder) {
        // Refills the grid with at most the first 12 channels; for example, 20 channels show 12.
        // The button switches to its up icon.
        if (!SKTextUtil.isNull(mChannelDatas)) {
            if (mChannelDatas.size() > 12) {
                holder.adapter.addBookMarks(mChannelDatas.subList(0, 12));
            } else {
                holder.adapter.addBookMarks(mChannelDatas);
            }
        }
        holder.footer.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.vod_detail_more_up));
        mIsShrink = false;
    }

    /**
     * <p>
     * 左边item top.
     * <p>
     * 
     */
    class TopViewHolder {
        TextView header;
        GridView gridView;
        ImageView footer;
        RecordTopItemAdapter adapter;
    }

    /**
     * <p>
     * 左边item view.
     * <p>
     * 
     */
    class ItemViewHolder {
        /**
         * The container is kept so that deleteSuccess can hide the date header once the group
         * becomes empty.
         */
        LinearLayout headerContainer;// 用于删除的时候
        TextView header;
        ListView listView;
        RecordItemAdapter adapter;
    }

}
