/*
 * Shows a ranked list of TV channels fetched from the program-guide agent each time the screen
 * resumes. Each row has a poster, the current program, a progress bar for its airing time, the
 * rank and a viewer count. initView binds the adapter to an empty list before any data arrives, so
 * the list starts with no rows. A successful response replaces the list reference and posts
 * notifyDataSetChanged to the UI thread. Tapping a row opens TVDetailsActivity for that channel,
 * and the back image closes the screen.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.TopChannelInfo;
import com.belnelia.transport.iepg.request.GetTopChannelsParameters;
import com.belnelia.transport.iepg.response.TopChannelInfoListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 * 
 */
public class TopChannelActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBtnImage;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * Read directly by the adapter and by the item-click handler. It is created empty in initView
	 * so getCount works before the first response, and each successful response replaces the whole
	 * reference.
	 */
	private List<TopChannelInfo> mTopChannelInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_top_channel);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mTopChannelInfos = new ArrayList<TopChannelInfo>();
		mListView = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mBtnImage = (ImageView) findViewById(R.id.top_channel_back);

	}

	@Override
	protected void initTitleBar() throws Exception {
	}

	@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent on every resume, not only on first creation, so the ranking
		// refreshes whenever the user returns to this screen.
		getTopChannels();
	}

	private void getTopChannels() {
		GetTopChannelsParameters parameters = new GetTopChannelsParameters();
		SKIepgAgent.getInstance().getTopChannels(parameters,
				new RequestListener() {

					// Errors are ignored, so a failed request leaves whatever list was already
					// shown (empty on first load).
					@Override
					public void onError(SKError error) {
					}

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						// A null response returns early and keeps the current list.
						if (SKTextUtil.isNull(jsonBean)) {
							return;
						}
						boolean bol = BaseJsonBean.checkResult(
								TopChannelActivity.this, jsonBean);
						if (bol) {
							TopChannelInfoListJson json = (TopChannelInfoListJson) jsonBean;
							// The list is swapped on the callback's thread. The adapter is only
							// told to redraw on the UI thread, and from then on it reads the new
							// list.
							mTopChannelInfos = json.getChannelList();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
						}

					}
				});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count always follows whichever list the field currently holds.
			return mTopChannelInfos.size();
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
			ViewHolder holder;
			// A row view is inflated only when the ListView has none to recycle. The ViewHolder
			// stored as the tag saves the child lookups on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(TopChannelActivity.this,
						R.layout.top_channel_program_item, null);
				// Every row gets a fixed width and height from the dimens resources rather than
				// from the item layout.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						TopChannelActivity.this
								.getResources()
								.getDimensionPixelOffset(
										R.dimen.top_channel_default_width),
						TopChannelActivity.this
								.getResources()
								.getDimensionPixelOffset(
										R.dimen.top_channel_default_height));
				convertView.setLayoutParams(layoutParams);
				holder.hotChannelPoster = (CustormImageView) convertView
						.findViewById(R.id.top_channel_poster);
				holder.hotChannelItemProgress = (ProgressBar) convertView
						.findViewById(R.id.top_channel_item_progress);
				holder.topChannelEventname = (TextView) convertView
						.findViewById(R.id.top_channel_eventname);
				holder.topChannelName = (TextView) convertView
						.findViewById(R.id.top_channel_name);
				holder.topChannelTime = (TextView) convertView
						.findViewById(R.id.top_channel_time);
				holder.topChannelRank = (TextView) convertView
						.findViewById(R.id.top_channel_rank);
				holder.topChannelNum = (TextView) convertView
						.findViewById(R.id.top_channel_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopChannelInfo topChannelInfo = mTopChannelInfos.get(position);
			holder.hotChannelPoster.setAnimateImageHttpUrl(
					TopChannelActivity.this, topChannelInfo.getPoster(),
					R.mipmap.default_img_middle);
			holder.topChannelEventname.setText(topChannelInfo.getEventName());
			String beginTime = topChannelInfo.getBeginTime();
			String endTime = topChannelInfo.getEndTime();
			// SKTimeUtils derives the percentage from the program's begin and end time strings,
			// and it becomes the bar's progress.
			int percent = SKTimeUtils.getPercent(beginTime, endTime);
			holder.hotChannelItemProgress.setProgress(percent);

			// The raw times are passed to getPercent first and only then reformatted for display
			// as "begin-end".
			beginTime = SKTimeUtils.getTimeFromDate(beginTime);
			endTime = SKTimeUtils.getTimeFromDate(endTime);
			holder.topChannelTime.setText(beginTime + "-" + endTime);
			holder.topChannelName.setText(topChannelInfo.getChannelName() + " ");
			holder.topChannelRank.setText("TOP " + topChannelInfo.getRank()
					+ " ");
			// The pattern groups digits in threes. For example, 1234567 viewers becomes
			// "1,234,567在看" with a comma grouping separator.
			NumberFormat nf = new DecimalFormat("###,###,###");

			int num = topChannelInfo.getViewNum();
			holder.topChannelNum.setText(nf.format(num) + "在看");
			return convertView;
		}

		class ViewHolder {
			CustormImageView hotChannelPoster;
			ProgressBar hotChannelItemProgress;
			TextView topChannelEventname;
			TextView topChannelName;
			TextView topChannelTime;
			TextView topChannelRank;
			TextView topChannelNum;
		}
	}

	@Override
	protected void setListener() throws Exception {
		mBtnImage.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TopChannelActivity.this,
						TVDetailsActivity.class);
				// The position indexes the list directly, so rows and list entries must stay
				// one-to-one.
				TopChannelInfo topChannelInfo = mTopChannelInfos.get(position);
				// The channel's identifiers, name and logo are handed to the details screen under
				// these string keys.
				intent.putExtra("com.belnelia.ffk.live.resourceCode",
						topChannelInfo.getChannelID());
				intent.putExtra("com.belnelia.ffk.live.name",
						topChannelInfo.getChannelName());
				intent.putExtra("com.belnelia.ffk.live.logo_url",
						topChannelInfo.getLogo());
				intent.putExtra("com.belnelia.ffk.live.logic_number",
						topChannelInfo.getLogo());
				intent.putExtra("com.belnelia.ffk.live.service_id",
						topChannelInfo.getServiceID());
				intent.putExtra("com.belnelia.ffk.live.ts_id", topChannelInfo.getTsID());
				intent.putExtra("com.belnelia.ffk.live.network_id",
						topChannelInfo.getNetworkID());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; any other id is ignored.
		switch (v.getId()) {

		case R.id.top_channel_back:
			finish();
			break;

		default:
			break;
		}
	}

}
