/*
 * Builds the player's channel-list overlay, with one radio button per channel type beside a list
 * of that type's channels. The constructor inflates the views and requests the channel types. When
 * they arrive, the handler creates the buttons and requests each type's list, which is cached in a
 * map keyed by type name. Each arriving list, and each call to setChannelInfo, starts a background
 * search for the playing channel. A match is posted back to the handler, which checks that type's
 * button; that loads the type's list and scrolls to the playing row. Tapping a row posts an
 * EventAction carrying the chosen channel on the application event bus. The overlay hides itself 5
 * seconds after it is shown, after scrolling stops or after a type is picked.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.view.channellist.PlayerChannelListAdapter;
import com.belnelia.ffk.skmanager.RequestenerData;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a View itself: the caller must attach the root returned by getRootView, and show and hide
 * only toggle that root's visibility.
 */
public class ChannelListView {
	private ProgramInfo mCurProgramStateInfo;
	private PlayerChannelListAdapter channelListAdapter;
	private EventAction eventAction;
	private ListView mChannelListLVI;
	private RadioGroup mPalyerChannelTypesLv;
	private ScrollView mChannelTypeScrollview;
	/**
	 * Index i in this list is also the id of the i-th radio button, so a checked id indexes
	 * straight into it.
	 */
	private List<ChannelTypeInfo> mChannelTypeInfos;
	private TextView mPlayerChannelListPlayingTv;
	private TextView mChannelListviewTransparent;
	private View view;
	public static final int GET_CHANNEL_TYPE_SUCCESS = 3;
	public static final int CHANNEL_TYPE_NOTIFY = 4;
	public static final int CHANNEL_LIST_NOTIFY = 5;
	public static final int TIMING_FOR_HIDEN = 2;
	private ChannelInfo channelInfo;
	/**
	 * The list for the checked type, taken from mapChannelInfo; it is null if that type's list has
	 * not arrived.
	 */
	private List<ChannelInfo> channelInfos;

	/**
	 * Both positions start at 0, so the first type and row count as current until the search or a
	 * row tap sets them.
	 */
	private int curPlayChannelPosition = 0;
	private int curChannelTypePosition = 0;

	/**
	 * The search runs at once only if some list is already cached; otherwise it runs as each list
	 * arrives in getChannelListsByTypeId.
	 */
	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
		if(mapChannelInfo.size()!=0){
			findChannelTypesIndex(channelInfo);
		}
	}

	public ChannelListView(Context context) {
		this.context = context;
		init();
		getChannelTypes();
	}

	/**
	 * Filled asynchronously, one type per response; two types with the same name share one entry,
	 * and the later response replaces the earlier one.
	 */
	private Map<String, List<ChannelInfo>> mapChannelInfo = new HashMap<String, List<ChannelInfo>>();
	private Context context;

	private void init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.player_channel_list_view, null);
		// An empty listener makes the root clickable, so taps on the panel are consumed here
		// instead of reaching the views underneath.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		mChannelListviewTransparent = (TextView) view.findViewById(R.id.channel_listview_transparent);
		mChannelListviewTransparent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		mPlayerChannelListPlayingTv = (TextView) view
				.findViewById(R.id.player_channel_list_playing_tv);
		mChannelTypeScrollview = (ScrollView) view
				.findViewById(R.id.channel_type_scrollview);
		mPalyerChannelTypesLv = (RadioGroup) view
				.findViewById(R.id.palyer_channel_types_lv);
		mChannelListLVI = (ListView) view
				.findViewById(R.id.palyer_channel_list_lv);
		mChannelListLVI.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stopping a scroll restarts the 5-second auto-hide, while touching or flinging
				// cancels it so the panel stays open during browsing.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mHandler.removeMessages(TIMING_FOR_HIDEN);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mHandler.removeMessages(TIMING_FOR_HIDEN);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mChannelListLVI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Button ids equal type indices, so the checked id is stored as the type index of
				// the tapped row.
				curChannelTypePosition = mPalyerChannelTypesLv
						.getCheckedRadioButtonId();
				curPlayChannelPosition = position;
				channelListAdapter.notifyDataSetChanged();
				// Any sticky copy of the previous event is removed before the chosen ChannelInfo
				// is posted under action code 3011.
				if (curPlayChannelPosition < channelInfos.size()) {
					if (eventAction != null) {
						BaseApplication.eventBus.removeStickyEvent(eventAction);
					}
					eventAction = new EventAction(
							3011,
							channelInfos.get(curPlayChannelPosition));
					BaseApplication.eventBus.post(eventAction);

				}

			}
		});

	}

	private void initRadioGroup() {
		for (int i = 0; i < mChannelTypeInfos.size(); i++) {
			RadioButton rb = (RadioButton) View.inflate(context,
					R.layout.item_all_channel_type_radiobutton, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(R.dimen.all_channel_type_list_height_player));
			rb.setLayoutParams(lp);
			rb.setText(mChannelTypeInfos.get(i).getName());
			rb.setId(i);
			mPalyerChannelTypesLv.addView(rb);
		}
		mPalyerChannelTypesLv
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// clearCheck delivers -1, which fails this range check but still restarts
						// the hide timer; a valid id swaps channelInfos and passes the id on, so
						// the handler can tell whether this is the playing type.
						if (checkedId >= 0
								&& checkedId < mChannelTypeInfos.size()) {
							channelInfos = getChannelListFromMap(mChannelTypeInfos
									.get(checkedId));
							mHandler.obtainMessage(CHANNEL_LIST_NOTIFY,
									checkedId).sendToTarget();
						}
						mHandler.removeMessages(TIMING_FOR_HIDEN);
						mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
					}
				});
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates this object; the network callbacks and the search thread reach the views only
	 * through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CHANNEL_TYPE_SUCCESS:
				initRadioGroup();
				getAllChannelLists();
				break;
			case CHANNEL_TYPE_NOTIFY:
				// Clearing first makes the following check fire onCheckedChanged even when that
				// type is already checked, so the list is reloaded and scrolled.
				mPalyerChannelTypesLv.clearCheck();
				mPalyerChannelTypesLv.check(curChannelTypePosition);
				break;
			case CHANNEL_LIST_NOTIFY:
				if (null == channelListAdapter) {
					channelListAdapter = new PlayerChannelListAdapter(context);
					mChannelListLVI.setAdapter(channelListAdapter);
				}
				channelListAdapter.setData(null != channelInfos ? channelInfos : new ArrayList<ChannelInfo>());
				int checkedId = (Integer) msg.obj;
				// Only the playing type marks and scrolls to its row, selecting one row earlier so
				// the previous channel stays visible (position 5 selects 4, position 0 stays 0);
				// other types scroll to the top.
				if (checkedId == curChannelTypePosition && null != channelInfos
						&& curPlayChannelPosition < channelInfos.size()) {
					channelListAdapter
							.setAdapterCurChannelinfo(channelInfos
									.get(curPlayChannelPosition));
					channelListAdapter.notifyDataSetChanged();
					if (curPlayChannelPosition > 0) {
						mChannelListLVI.setSelection(curPlayChannelPosition - 1);
					} else {
						mChannelListLVI
								.setSelection(curPlayChannelPosition);
					}
				} else {
					channelListAdapter.notifyDataSetChanged();
					mChannelListLVI.setSelection(0);
				}
				break;
			case TIMING_FOR_HIDEN:
				hide();
				break;
			}
		};
	};

	/**
	 * The title changes only for a null argument, a missing previous program or a different
	 * program id; repeated updates for the same id are ignored.
	 */
	public void setmCurProgramStateInfo(ProgramInfo mCurProgramStateInfo) {
		SKLog.d("", "----------->>setmCurProgramStateInfo"
				+ (mCurProgramStateInfo != null ? mCurProgramStateInfo.getEventName() : null));
		if (null == mCurProgramStateInfo
				|| null == this.mCurProgramStateInfo
				|| !mCurProgramStateInfo.getProgramId().equals(
						this.mCurProgramStateInfo.getProgramId())) {
			this.mCurProgramStateInfo = mCurProgramStateInfo;
			updateTitle();
		}
	}

	private void updateTitle() {
		StringBuilder text = new StringBuilder("正在播放：");
		if (null != channelInfo) {
			text.append(channelInfo.getChannelName()).append("-");
		}
		if (null != mCurProgramStateInfo) {
			text.append(mCurProgramStateInfo.getEventName());
		}
		mPlayerChannelListPlayingTv.setText(text);
	}

	/**
	 * Auto-hide is scheduled only when the panel becomes visible, so calling this while it is
	 * already shown does not extend the timer.
	 */
	public void show() {
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
		}
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	public void destroyView() {
	}

	public View getRootView() {
		return view;
	}

	private void getChannelTypes() {
		SKManager.getAllChannelTypesList(new RequestenerData.IChannelTypes() {
			@Override
			public void onComplete(ArrayList<ChannelTypeInfo> channelTypeInfos) {
				if (null != channelTypeInfos) {
					ChannelListView.this.mChannelTypeInfos = channelTypeInfos;
					mHandler.sendEmptyMessage(GET_CHANNEL_TYPE_SUCCESS);
				}
			}
		});
	}

	/**
	 * All types are requested at once, so responses may arrive in any order, and each response
	 * starts its own search.
	 */
	private void getAllChannelLists() {
		if (null != mChannelTypeInfos) {
			for (int i = 0; i < mChannelTypeInfos.size(); i++) {
				getChannelListsByTypeId(mChannelTypeInfos.get(i));
			}
		}
	}

	private void getChannelListsByTypeId(ChannelTypeInfo type) {
		String channelTypeName = type.getName();
		// An empty or non-numeric video type id falls back to 0.
		int videoIndex = 0;
		try {
			String videoTypeId = type.getVideoTypeId();
			if (!TextUtils.isEmpty(videoTypeId)) {
				videoIndex = Integer.parseInt(videoTypeId);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		SKManager.getChannelList(0, videoIndex, 1, 400, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				SKLog.d("", " getChannelList onComplete");
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					@SuppressWarnings("unchecked")
					List<ChannelInfo> channelInfoList = ((ChannelInfoListJson) jsonBean)
							.getChannelInfo();
					if (null != channelInfoList) {
						// Only successful, non-null responses are cached; a type whose request
						// fails is missing from the map and shows an empty list.
						mapChannelInfo.put(channelTypeName, channelInfoList);
						if (!SKTextUtil.isNull(channelInfo)) {
							findChannelTypesIndex(channelInfo);
						}
					}

				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});

	}

	/**
	 * Each call starts a new thread that scans types in order and rows in order for the first
	 * matching resource code, skipping channels whose code is null. It writes both indices to the
	 * shared fields and posts the check, and it posts nothing if no list holds the channel.
	 */
	private void findChannelTypesIndex(final ChannelInfo channelInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isContain = false;
				if (null != mChannelTypeInfos) {
					for (int i = 0; i < mChannelTypeInfos.size(); i++) {
						String channelTypeName = mChannelTypeInfos.get(i)
								.getName();
						if (mapChannelInfo.containsKey(channelTypeName)) {
							@SuppressWarnings("unchecked")
							List<ChannelInfo> channelInfos = mapChannelInfo
									.get(channelTypeName);
							if (!SKTextUtil.isNull(channelInfos)) {
								for (int j = 0; j < channelInfos.size(); j++) {
									if (null != channelInfos.get(j)
											.getResourceCode()
											&& channelInfos.get(j)
													.getResourceCode()
													.equals(channelInfo
															.getResourceCode())) {
										isContain = true;
										curPlayChannelPosition = j;
										break;
									}
								}
							}
						}
						if (isContain) {
							curChannelTypePosition = i;
							mHandler.sendEmptyMessage(CHANNEL_TYPE_NOTIFY);
							break;
						}
					}
				}
			}
		}).start();
	}

	private List<ChannelInfo> getChannelListFromMap(ChannelTypeInfo type) {
		String channelTypeName = type.getName();
		if (mapChannelInfo.containsKey(channelTypeName)) {
			@SuppressWarnings("unchecked")
			List<ChannelInfo> mapChannelInfos = mapChannelInfo
					.get(channelTypeName);
			return mapChannelInfos;
		}
		return null;
	}
}
