/*
 * Shows the user's programme bookings and lets them open or cancel each one. initData loads the
 * bookings through BookUtil.getBookList into the static BaseApplication.bookListinfos.
 * ProgramAdapter, the item click listener and deleteItemByPosition all read that shared list, so
 * it is the single data source. Tapping a row opens TVDetailsActivity with the booking's channel
 * and times; the cancel label in each row deletes the booking through BookUtil, then refreshes the
 * list or shows the empty layout. onResume redraws the adapter so changes made to the shared list
 * while another screen was on top appear on return.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;

public class SelfProgramActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Created only when bookings exist at initData; it stays null otherwise, which onResume checks
     * for.
     */
    private ProgramAdapter mAdapter;
    private FrameLayout mFlTitleBar;
    private LinearLayout mLlNull;
    /**
     * Empty-state picture, chosen by app version in initData.
     */
    private ImageView mProgramNull;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is in place before BaseActivity.onCreate
        // runs.
        setContentView(R.layout.activity_self_program);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.self_program_fl_titlebar);
        mListView = (ListView) findViewById(R.id.self_program_listview);
        mLlNull = (LinearLayout) findViewById(R.id.self_program_ll_null);
        mProgramNull = (ImageView) findViewById(R.id.self_program_iv_null);

        View headView;
        View footView;
        // One-pixel views in the divider colour draw a line above and below the rows; the list's
        // own dividers next to them are turned off so no extra divider is drawn there.
        headView = new View(this);
        footView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1);
        headView.setBackgroundResource(R.color.channel_divider_line_color);
        headView.setLayoutParams(params);
        footView.setBackgroundResource(R.color.channel_divider_line_color);
        footView.setLayoutParams(params);
        mListView.addFooterView(footView, null, true);
        // The header takes position 0 in click callbacks, which the item click listener offsets by
        // one.
        mListView.addHeaderView(headView, null, true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.my_program));
    }

    @Override
    protected void initData() throws Exception {
        mUser = Session.getInstance().getUserInfo();
        // Reloads bookings into the shared static list each time this runs, replacing whatever was
        // cached there.
        BaseApplication.bookListinfos = BookUtil.getBookList();

        if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
            mProgramNull.setImageResource(R.mipmap.ffk_appoint_null);
        } else {
            mProgramNull.setImageResource(R.mipmap.weikan_appoint_null);
        }

        // With no bookings the list is hidden and no adapter is set, leaving mAdapter null.
        if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
            mListView.setVisibility(View.GONE);
            mLlNull.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mLlNull.setVisibility(View.GONE);
            mAdapter = new ProgramAdapter();
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the shared list, which may have changed while another screen was on top;
        // skipped when initData found no bookings and created no adapter.
        if (null != mAdapter)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() throws Exception {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表有一个头部视图
                int offset = 1;
                // A tap on the header (position 0) is treated as a tap on the first booking. A tap
                // on the footer, at position size+1, is ignored.
                if (position - offset < 0) {
                    position = offset;
                }
                if (position - offset >= BaseApplication.bookListinfos.size()) {
                    return;
                }

                // Example with three bookings: rows sit at positions 1 to 3, so position 2 reads
                // index 1, and the footer at position 4 already returned above.
                Book book = BaseApplication.bookListinfos.get(position - offset);

                Intent intent = new Intent(SelfProgramActivity.this, TVDetailsActivity.class);
                // channel_icon_url is sent empty, where_from names the search screen's class, and
                // the programme id is turned into a string by concatenation.
                intent.putExtra("com.belnelia.ffk.live.resourceCode", book.getResourceCode())
                        .putExtra("com.belnelia.ffk.live.name", book.getChannelName())
                        .putExtra("com.belnelia.ffk.live.logo_url", book.getChannelPath())
                        .putExtra("com.belnelia.ffk.live.channel_icon_url", "")
                        .putExtra("com.belnelia.ffk.live.begin_time", book.getBeginTime())
                        .putExtra("com.belnelia.ffk.live.end_time", book.getEndTime())
                        .putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
                        .putExtra("com.belnelia.ffk.live.program_id", book.getProgramId() + "");
                startActivity(intent);

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlBack.getId()) {
            finish();
        }
    }

    private class ProgramAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts from the shared static list, so the rows reflect whatever is left there; a
            // null list counts as zero rows.
            return BaseApplication.bookListinfos != null ? BaseApplication.bookListinfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return BaseApplication.bookListinfos != null ? BaseApplication.bookListinfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // Four row views are cached once per inflated row; cancelOrder is looked up again
                // on every bind below.
                convertView = View.inflate(SelfProgramActivity.this, R.layout.activity_self_program_item,
                        null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.channelIcon = (CustormImageView) convertView.findViewById(R.id.iv_self_item_icon);
                holder.channelName = (TextView) convertView.findViewById(R.id.tv_listitem_channel_right_name);
                holder.orderTime = (TextView) convertView.findViewById(R.id.tv_self_item_time);
                holder.orderProgram = (TextView) convertView.findViewById(R.id.tv_self_item_programme);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Positions passed to getView exclude the header, so they index the shared list
            // directly.
            final Book book = (Book) getItem(position);

            holder.channelIcon.setImageHttpUrl(SelfProgramActivity.this, book.getChannelPath(), R.mipmap.channel_icon_default);

            holder.channelName.setText(book.getChannelName());
            holder.orderTime.setText(book.getBeginTime());
            holder.orderProgram.setText(book.getEventName());

            holder.cancelOrder = (TextView) convertView.findViewById(R.id.tv_self_item_order);
            // The listener is replaced on each bind and captures this row's Book, so a recycled
            // row cancels the booking it currently shows.
            holder.cancelOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteItemByPosition(book);
                }
            });

            return convertView;
        }

    }

    /**
     * Cancels by passing the Book itself to BookUtil.deleteBook; no position is used. On success
     * the adapter redraws from the shared list; on failure only the failure toast shows. mAdapter
     * is not null here, because this is reached only from rows that adapter created.
     */
    public void deleteItemByPosition(final Book book) {
        boolean isDelete = BookUtil.deleteBook(book);
        if (isDelete) {
            mAdapter.notifyDataSetChanged();
            SKToast.makeTextShort(this, getString(R.string.cancel_appoint_success));
        } else {
            SKToast.makeTextShort(this, getString(R.string.cancel_appoint_failure));
        }

        // Checked after either result: the empty layout replaces the list only if the shared list
        // holds no bookings at this point.
        if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
            // 预约为空
            mLlNull.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a row's views as its tag; getView refreshes cancelOrder on each bind.
     */
    class ViewHolder {
        CustormImageView channelIcon;
        TextView channelName;
        TextView orderTime;
        TextView orderProgram;
        TextView cancelOrder;
    }

}
