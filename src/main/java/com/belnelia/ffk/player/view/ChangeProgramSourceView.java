/*
 * Keeps a switchable list of playback sources for a channel, shows it as a list overlay and
 * announces the chosen URL to the player. Each request goes through SKManager with mHandler as its
 * callback, and every reply and timer is handled on that handler. A reply replaces playUrlLists,
 * refreshes the adapter and posts the current source as an EventAction with code 3010 on the
 * application event bus. Replies to the live request reschedule themselves from freshTime, so
 * refreshing repeats until hasChangeProgram is set or destroyView removes the timer. The adapter
 * and the outer class share playUrlLists and curPlayUrlPosition.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayUrlList;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.transport.iepg.response.PlayURLListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换源
 */
public class ChangeProgramSourceView {
	/**
	 * Stored by each public request method and forwarded to getPlayUrl when the FFK branch of
	 * reGetPlayUrl refreshes.
	 */
	private String bitRate;
	/**换源列表*/
	private ListView mSourceListView;
	/**标题项*/
	private TextView mSourceTittle;
	/**
	 * Created on the first non-empty source list; null until then.
	 */
	private ChangeProgramSourceListAdapter adapter;
	/**换源数据源*/
	private List<PlayUrlList> playUrlLists;

	/**
	 * Needed by the FFK refresh, playback and time-shift requests; while it is null those requests
	 * are skipped.
	 */
	private ChannelInfo channelInfo;
	/**当前播放源的索引*/
	private int curPlayUrlPosition = 0;
	/**
	 * Root overlay inflated in init; its visibility is the only show/hide state.
	 */
	private View view;
	/**
	 * The in-flight getPlayUrl task; it is cancelled before a new one starts so a stale reply is
	 * less likely to arrive.
	 */
	private AsyncTask getPlayUrlAsyncTask;
	private AsyncTask getLivePlayUrlAsyncTask;
	/**
	 * Last live reply; its channelVersion decides whether the next reply replaces the list, and
	 * its freshTime sets the refresh delay.
	 */
	private GetLivePlayUrlJson getLivePlayUrlJson;
	/**定时获取播放地址*/
	public static final int MSG_REGET_PLAY_URL = 0x0001;
	/**定时隐藏源列表*/
	public static final int TIMING_FOR_HIDEN = 0x02;
	
	/**
	 * Orientation from the last show call; the adapter uses it to size rows when it inflates them.
	 */
	private boolean isLand = false;
	
	/**为true时不再定时刷新地址，直到收到新的源列表*/
	private boolean hasChangeProgram = false;
	/**
	 * Last posted event, removed from the bus's sticky store before the next one is posted.
	 */
	private EventAction eventAction;
	private String channelResourceCode;
	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructs this
	 * view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*获取直播地址的回调*/
			case SKManager.GET_LIVE_PLAYURL_SUCCESS:
				GetLivePlayUrlJson json = (GetLivePlayUrlJson) msg.obj;
				if (json != null) {
					// The list is applied on an explicit request, on the first reply, or when the
					// version changes; for example, polling replies with version 5 then 5 only
					// update the stored reply, while a 6 replaces the list and restarts playback.
					if (hasChangeProgram || getLivePlayUrlJson == null || !json.getChannelVersion().equals(getLivePlayUrlJson.getChannelVersion())) {
						getLivePlayUrlJson = json;
						getPlayUrlSuccessed(json.getPlayURLList());
						// Cleared so that later timed refreshes run again.
						hasChangeProgram = false;
					} else {
						getLivePlayUrlJson = json;
					}
					//判断是否还需要继续获取地址
					if (getLivePlayUrlJson != null && getLivePlayUrlJson.getFreshTime() != null && Integer.valueOf(getLivePlayUrlJson.getFreshTime()) != 0) {
						mHandler.removeMessages(MSG_REGET_PLAY_URL);
						mHandler.sendEmptyMessageDelayed(MSG_REGET_PLAY_URL, Integer.valueOf(getLivePlayUrlJson.getFreshTime()) * 1000);
					}
				}
				break;
				/*获取播放地址出错*/
			case 103:
			case 113:
				getPlayUrlSuccessed(null);
				break;
				/*获取播放地址成功的回调*/
			case 114:
				// Wraps the single URL from this reply in a one-entry list so the adapter and
				// startPlay handle it like a live source list.
				BaseJsonBean jsonBean = (BaseJsonBean) msg.obj;
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					List<PlayUrlList> urlLists = new ArrayList<PlayUrlList>();
					PlayUrlList tempUrl = new PlayUrlList();
					PlayURLListJson result = (PlayURLListJson) jsonBean;
					tempUrl.setName("播放源1");
					tempUrl.setPlayURL(result.getPalyURL());
					tempUrl.setDefinition("hd");
					tempUrl.setRank(1);
					urlLists.add(tempUrl);
					getPlayUrlSuccessed(urlLists);
				} else {
					// On failure the current list is kept and only the server message is shown and
					// logged.
					SKToast.makeTextShort(context, jsonBean.getRetInfo());
					SKLog.e(jsonBean.getRetInfo());
				}
				break;
				//刷新地址
			case MSG_REGET_PLAY_URL:
				// A pending explicit request owns the next reply, so the timed refresh stands
				// down.
				if (!hasChangeProgram) {
					reGetPlayUrl();
				}
				break;
				//隐藏源列表
			case TIMING_FOR_HIDEN:
				hide();
				break;
			default:
				break;
			}
		};
	};
	private Context context;

	public ChangeProgramSourceView(Context context, String channelResourceCode) {
		this.context = context;
		this.channelResourceCode = channelResourceCode;
		init();
	}

	/**设置播放的频道信息*/
	public void setChannelInfo(ChannelInfo channelInfo) {
		// Resetting the index makes the next list start from its first source.
		this.channelInfo = channelInfo;
		curPlayUrlPosition = 0;
	}

	/**设置播放频道的resourceCode*/
	public void setChannelResourceCode(String resourceCode) {
		this.channelResourceCode = resourceCode;
		curPlayUrlPosition = 0;
	}

	private void init() {
		// Inflated without a parent; the caller attaches it through getRootView.
		view = LayoutInflater.from(context).inflate(R.layout.player_change_program_source_layout, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
		mSourceTittle = (TextView) view.findViewById(R.id.source_tittle);
		mSourceListView = (ListView) view.findViewById(R.id.change_source_listview);
		mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the source already playing does nothing; any other source restarts the
				// player with restartPlay true.
				if (!playUrlLists.get(curPlayUrlPosition).equals(playUrlLists.get(position))) {
					curPlayUrlPosition = position;
					//通知播放器进行地址切换
					startPlay(true);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		//滚动停止5秒后隐藏，滚动中不隐藏
		mSourceListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Idle schedules an auto-hide after 5 s, and touch or fling scrolling cancels
					// it, so the list stays open while being scrolled.
					mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mHandler.removeMessages(TIMING_FOR_HIDEN);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mHandler.removeMessages(TIMING_FOR_HIDEN);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**展示换源列表*/
	public void show(boolean isLand) {
		// Acts only when hidden; the title shows only in landscape, and the list is invalidated so
		// rows redraw before the 5 s auto-hide is queued.
		if (!isVisible()) {
			this.isLand = isLand;
			if (isLand) {
				mSourceTittle.setVisibility(View.VISIBLE);
			} else {
				mSourceTittle.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
			mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
		}
	}

	/**隐藏换源列表*/
	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	/**返回换源下拉列表的显示状态*/
	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	/**销毁，取消定时刷新地址*/
	public void destroyView() {
		// Stopping the refresh timer first keeps a queued refresh from starting a new request
		// after the tasks are cancelled.
		mHandler.removeMessages(MSG_REGET_PLAY_URL);
		// Both pending play-URL tasks are cancelled here.
		cancelLivePlayUrl();
		if (getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getPlayUrlAsyncTask.cancel(true);
		}
	}

	/** Cancels a pending live play-URL request and drops its queued reply. */
	private void cancelLivePlayUrl() {
		if (getLivePlayUrlAsyncTask != null && !getLivePlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getLivePlayUrlAsyncTask.cancel(true);
		}
		mHandler.removeMessages(SKManager.GET_LIVE_PLAYURL_SUCCESS);
	}

	/**重新获取地址*/
	private void reGetPlayUrl() {
		// Non-FFK builds use the live endpoint, whose reply reschedules itself; FFK builds request
		// a VOB URL whose reply (114) never schedules another refresh.
		if (!VersionType.FFK.equals(BaseApplication.getVersionType())) {
			if (getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				getPlayUrlAsyncTask.cancel(true);
			}
			getLivePlayUrlAsyncTask = SKManager.getLivePlayURL(mHandler, channelResourceCode);
		} else {
			mHandler.removeMessages(MSG_REGET_PLAY_URL);
			if (getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				getPlayUrlAsyncTask.cancel(true);
			}
			if (channelInfo != null)
				getPlayUrlAsyncTask = SKManager.getPlayUrl(context, mHandler, channelInfo.getResourceCode(), PlayType.VOB, 0, 0L, 0L, "", "", 0L, bitRate);
		}
	}

	/**重新获取直播的源列表
	 * @param bitRate */
	public void getLivePlayUrl(String bitRate) {
		// Marks the request as explicit so the next live reply replaces the list even if its
		// version is unchanged; unlike the other two requests, the current index is kept.
		this.bitRate = bitRate;
		this.hasChangeProgram = true;
		reGetPlayUrl();
	}

	/**重新获取回溯的源列表*/
	public void getPlayBackUrl(long beginTime, long endTime, String bitRate) {
		this.bitRate = bitRate;
		this.hasChangeProgram = true;
		this.curPlayUrlPosition = 0;
		// Playback needs btvSupport equal to 1; on this early return hasChangeProgram stays true,
		// so timed refreshes stay off until a list arrives.
		if (channelInfo == null || channelInfo.getResourceCode() == null || channelInfo.getBtvSupport() != 1) {
			return;
		}
		// Live refresh and live requests are stopped so a late live reply cannot override the
		// playback list.
		mHandler.removeMessages(MSG_REGET_PLAY_URL);
		if (getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getPlayUrlAsyncTask.cancel(true);
		}
		cancelLivePlayUrl();
		getPlayUrlAsyncTask = SKManager.getPlayUrl(context, mHandler, channelInfo.getResourceCode(), PlayType.PLAYBACK, 0, beginTime, endTime, "", "", 0L, bitRate);
	}

	/**重新获取时移的源列表
	 * @param bitRate */
	public void getDelayUrl(long delay, String bitRate) {
		this.bitRate = bitRate;
		this.hasChangeProgram = true;
		this.curPlayUrlPosition = 0;
		// Time shift needs ttvSupport equal to 1; the same early-return rule as playback applies.
		if (channelInfo == null || channelInfo.getResourceCode() == null || channelInfo.getTtvSupport() != 1) {
			return;
		}
		mHandler.removeMessages(MSG_REGET_PLAY_URL);
		if (getPlayUrlAsyncTask != null && !getPlayUrlAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getPlayUrlAsyncTask.cancel(true);
		}
		cancelLivePlayUrl();
		getPlayUrlAsyncTask = SKManager.getPlayUrl(context, mHandler, channelInfo.getResourceCode(), PlayType.DELAY, 0, 0L, 0L, "", "", delay, bitRate);
	}

	/**判断源列表*/
	private void getPlayUrlSuccessed(List<PlayUrlList> list) {
		// Empty input leaves the current list and playback unchanged.
		if (!SKTextUtil.isNull(list)) {
			if (!SKTextUtil.isNull(playUrlLists)) {
				playUrlLists.clear();
			}
			playUrlLists = list;
			//索引超出新列表范围时重置为0
			if (playUrlLists.size() - 1 < curPlayUrlPosition) {
				curPlayUrlPosition = 0;
			}
			if (adapter == null) {
				adapter = new ChangeProgramSourceListAdapter(playUrlLists, context);
				mSourceListView.setAdapter(adapter);
			} else {
				adapter.setPlayUrlList(playUrlLists);
			}
			adapter.notifyDataSetChanged();
			startPlay(false);
		}
	}

	/**
	 * Holds its own list reference, but highlights rows against the outer playUrlLists and
	 * curPlayUrlPosition.
	 */
	public class ChangeProgramSourceListAdapter extends BaseAdapter {

		private List<PlayUrlList>      playUrlList       = new ArrayList<PlayUrlList>();
		private Context                context;

		/**
		 * Starts with an empty list, so getCount is 0 until setPlayUrlList is called.
		 */
		public ChangeProgramSourceListAdapter(Context context) {
			this.context = context;
		}

		public ChangeProgramSourceListAdapter(List<PlayUrlList> playUrlList, Context context) {
			this.playUrlList = playUrlList;
			this.context = context;
		}

		public List<PlayUrlList> getPlayUrlList() {
			return playUrlList;
		}

		public synchronized void setPlayUrlList(List<PlayUrlList> playUrlList) {
			this.playUrlList = playUrlList;
		}

		@Override
		public int getCount() {
			return playUrlList.size();

		}

		@Override
		public Object getItem(int position) {
			return playUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.player_source_change_item, parent, false);
				// Row height is fixed when a row is inflated, so recycled rows keep the height
				// from the orientation they were created in.
				if (!isLand) {
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_portrait_height)));
				} else {
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
				}
				holder.mSourceName = (TextView) convertView.findViewById(R.id.source_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PlayUrlList playurl = playUrlList.get(position);
			if (!SKTextUtil.isNull(playurl)) {
				holder.mSourceName.setText(playurl.getName());
				// Matching is by name, so two sources with the same name are both highlighted.
				if (playUrlLists.get(curPlayUrlPosition).getName().equals(playurl.getName())) {
					holder.mSourceName.setTextColor(context.getResources().getColor(R.color.common_text_selected));
				} else {
					holder.mSourceName.setTextColor(context.getResources().getColor(R.color.color_white));
				}
			}
			return convertView;
		}
	}

	/**
	 * Cached in each row's tag so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView mSourceName;
	}

	/**获取当前播放界面view*/
	public View getRootView() {
		return view;
	}

	/**准备切换到播放器*/
	private void startPlay(boolean restartPlay) {
		// Requires a non-empty playUrlLists and an index in range; the map carries the URL and
		// whether the player must restart.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("playUrl", playUrlLists.get(curPlayUrlPosition).getPlayURL());
		map.put("restartPlay", restartPlay);
		if (eventAction != null) {
			BaseApplication.eventBus.removeStickyEvent(eventAction);
		}
		eventAction = new EventAction(3010, map);
		BaseApplication.eventBus.post(eventAction);
	}

	/**播放出错切换至下一个源*/
	public void changeToNextSource() {
		// Moves on only while a later source exists, with no wrap-around; with three sources and
		// index 2, 2 > 2 is false and nothing happens.
		if (!SKTextUtil.isNull(playUrlLists) && playUrlLists.size() - 1 > curPlayUrlPosition) {
			curPlayUrlPosition++;
			startPlay(false);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
