/*
 * Shows one day of a channel's programme schedule in a list and lets the user play, book or unbook
 * a programme from it. onCreateView turns the show date into a whole-day time range and requests
 * the channel's programmes. The result fills programStateInfos, and initListByTime then marks
 * future rows as bookable (state 3) or booked (state 4) and picks currentPosition, the row to
 * scroll to. MyAdapter draws each row by comparing its times with the clock, and a row click
 * books, unbooks or starts playback by posting event 7009. Bus events 7011 and 5003 move the
 * current row when playback is switched elsewhere or advances; the host TVDetailsActivity supplies
 * the current programme, channel info and play type that steer these choices.
 */
package com.belnelia.ffk.live.panel;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.transport.iepg.response.ProgramStateInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChannelShowFragment extends Fragment {
	
	private static final String TAG= ChannelShowFragment.class.getSimpleName();
	
	private ListView mListView;
	private MyAdapter adapter;
	
	/**
	 * Resource code used for the programme request and saved into bookings; while it is null,
	 * refreshProgramList does not fetch.
	 */
	private String channelResourceCode;
	private String channelName;
	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/** 频道logURL */
	private String logoUrl;
	/**
	 * Host activity captured in onCreateView; the click, drawing and event paths read its current
	 * programme, channel info and play type.
	 */
	private TVDetailsActivity activity;

	private String playBackProBeginTime;
	private String playBackProEndTime;

	public String getPlayBackProBeginTime() {
		return playBackProBeginTime;
	}

	public void setPlayBackProBeginTime(String playBackProBeginTime) {
		this.playBackProBeginTime = playBackProBeginTime;
	}

	public String getPlayBackProEndTime() {
		return playBackProEndTime;
	}

	public void setPlayBackProEndTime(String playBackProEndTime) {
		this.playBackProEndTime = playBackProEndTime;
	}
	
	/**
	 * serviceId, tsId and networkId are only copied into a Book when a programme is booked in
	 * searchOrder.
	 */
	private int serviceId;
	
	private int tsId;
	
	private int networkId;

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getTsId() {
		return tsId;
	}

	public void setTsId(int tsId) {
		this.tsId = tsId;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	/**
	 * Stores the programme and asks the list to redraw if the adapter exists; before onCreateView
	 * only the field changes.
	 */
	public void setCurProgramInfo(ProgramInfo curProgramInfo) {
		this.curProgramInfo = curProgramInfo;
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Whole-day query range as yyyy-MM-dd HH:mm:ss text, set in onCreateView from showTime.
	 */
	private String beginTime;
	private String endTime;

	/**
	 * Rows of the list, each a fetched programme plus a state code: 3 marks a future unbooked
	 * programme, 4 a booked one, and order sets 2 when a programme has already started. Created in
	 * onCreateView, so methods that read it need the view to exist.
	 */
	private List<ProgramStateInfo> programStateInfos;

	private ProgramInfo curProgramInfo;
	/**
	 * Parses row begin and end text in getView; text in another layout fails to parse and leaves
	 * the time at 0.
	 */
	SimpleDateFormat beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Day whose schedule is shown; defaults to now and is replaced by the show_time argument.
	 */
	private Date showTime= new Date();

	/**
	 * Index of the row treated as current; initListByTime, the click handler, turnToNextProgram
	 * and changeProgram all move it, and it keeps its old value when none of them finds a match.
	 */
	private int currentPosition = 0;

	private int selected = -1;

	/** 加载框 */
	private View mLoadingView;
	/** 空提示框 */
	private View mEmptyView;
	private String inputType;
	private String programIdFromSearch;

	/**
	 * Packs the channel and display options into the arguments under the keys onCreate reads back;
	 * timaDate picks the day shown, and a currentProgramId naming a future programme of that day
	 * gets it booked on load.
	 */
	public static ChannelShowFragment newInstance(String resourceCode, String name, String logoUrl, String currentProgramId,Date timaDate, String type) {
		ChannelShowFragment fragment = new ChannelShowFragment();
		Bundle args = new Bundle();
		args.putString("com.belnelia.ffk.live.resourceCode", resourceCode);
		args.putString("com.belnelia.ffk.live.name", name);
		args.putString("com.belnelia.ffk.live.logo_url", logoUrl);
		args.putString("com.belnelia.ffk.live.program_id", currentProgramId);
		args.putSerializable("com.belnelia.ffk.live.show_time", timaDate);
		args.putString("input_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults: null strings and showTime set to now.
		if (getArguments() != null) {
			channelResourceCode = getArguments().getString("com.belnelia.ffk.live.resourceCode");
			channelName = getArguments().getString("com.belnelia.ffk.live.name");
			logoUrl = getArguments().getString("com.belnelia.ffk.live.logo_url");
			programIdFromSearch=getArguments().getString("com.belnelia.ffk.live.program_id");
			showTime=(Date) getArguments().getSerializable("com.belnelia.ffk.live.show_time");
			inputType=getArguments().getString("input_type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host is any other activity.
		activity = (TVDetailsActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_detail_list, null);
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.common_divider_line_color)));
		mListView.setDividerHeight(1);
		adapter = new MyAdapter();
		programStateInfos = new ArrayList<ProgramStateInfo>();
		mListView.setAdapter(adapter);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a click reaching an index beyond the current rows.
				if (position < programStateInfos.size()) {
					ProgramStateInfo programStateInfo = programStateInfos.get(position);
					if (programStateInfo != null) {
						// State 3 books the programme and state 4 cancels the booking, and the
						// clicked row's two booking icons are swapped at once, ahead of any
						// redraw. Any other state plays the programme and records it as the
						// current row.
						if (programStateInfo.getState() == 3) {
							//预约
							order(position);
							view.findViewById(R.id.chx_listitem_live_details_is_order).setVisibility(View.VISIBLE);
							view.findViewById(R.id.chx_listitem_live_details_order).setVisibility(View.GONE);
						} else if(programStateInfo.getState() == 4){
							//已经预约
							cancelOrder(position);
							view.findViewById(R.id.chx_listitem_live_details_is_order).setVisibility(View.GONE);
							view.findViewById(R.id.chx_listitem_live_details_order).setVisibility(View.VISIBLE);
						} else {
							curProgramInfo=programStateInfos.get(position).getProgramInfo();
							currentPosition = position;
							enterPlay(curProgramInfo,position);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// For a show date D the range becomes 'D 00:00:00' to 'D 23:59:59', so the request covers
		// one calendar day in the device time zone.
		String time = sdf.format(showTime);
		beginTime = time + " 00:00:00";
		endTime = time + " 23:59:59";

		mLoadingView = view.findViewById(R.id.tv_detail_loading);
		mEmptyView = view.findViewById(R.id.tv_detail_empty);
		// The range must be set before this call, since refreshProgramList skips the request while
		// any part is null.
		refreshProgramList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is checked first because onHiddenChanged may already have registered this
		// fragment.
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.unregister(this);
		}
	}

	/**
	 * A hidden schedule page leaves the bus, so it ignores events 7011 and 5003 until shown again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			BaseApplication.eventBus.unregister(this);
		} else {
			if (!BaseApplication.eventBus.isRegistered(this)) {
				BaseApplication.eventBus.register(this);
			}
		}
	}

	/**
	 * Re-requests the programmes for the stored channel and day; the notify redraws the current
	 * rows right away, while the new data arrives later through the request callback.
	 */
	public void refreshProgramList() {
		if (channelResourceCode != null && beginTime != null && endTime != null) {
			getChannelProgramList(channelResourceCode, beginTime, endTime);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops an unfinished programme request when the view goes away, since its callback
		// updates the list and the loading and empty views.
		if (getChannelProgramAsynTask != null && getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
			getChannelProgramAsynTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 进入回看或者直播
	 */
	private void enterPlay(ProgramInfo programStateInfo,int position) {
		// Acts only on programmes that have begun. An ended programme goes to the player as
		// PLAYBACK when the channel reports btvSupport 1, otherwise a toast says playback is
		// unsupported; a programme still on air goes as VOB after the player manager stops its
		// status sync. Both requests go out as event 7009 and update the activity's current
		// programme; a future programme does nothing here.
		if (programStateInfo != null) {
			long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfo.getBeginTime());
			long endTime = SKDateUtil.dealTimeToMillis(programStateInfo.getEndTime());
			long nowTime = BaseApplication.getCurrentTimeMills();
			if (shilfBigin <= nowTime) {
				if (nowTime > endTime) {
					if (activity != null && activity.getChannelInfo() != null && activity.getChannelInfo().getBtvSupport() == 1) {
						ResourceInfo resourceInfo = new ResourceInfo(activity.getChannelInfo(), PlayType.PLAYBACK, programStateInfo);
						BaseApplication.eventBus.post(new EventAction(7009, resourceInfo));
						activity.setCurProgramInfo(programStateInfo);
					} else {
						SKToast.makeTextShort(activity, R.string.player_playback_not_support);
					}
				} else {
					MMKPLayerControlerManager.getInstance().stopSyncStatus();
					MMKPLayerControlerManager.getInstance().getmResourceInfo();
					ResourceInfo resourceInfo = new ResourceInfo(activity.getChannelInfo(), PlayType.VOB, programStateInfo);
					BaseApplication.eventBus.post(new EventAction(7009, resourceInfo));
					activity.setCurProgramInfo(programStateInfo);
				}
			}
		}
	}

	/**
	 * 进入下一个播放
	 */
	public void turnToNextProgram(ProgramInfo mCurProgramInfo,PlayType playType) {
		// Does nothing unless the finished programme is in this list. It advances from
		// currentPosition, not from the matched row, so currentPosition must already point at the
		// programme that just ended.
		SKLog.d("", "playNext");
		boolean isContained=false;
		for(ProgramStateInfo pro:programStateInfos){
			if(pro.getProgramInfo().getProgramId().equals(mCurProgramInfo.getProgramId())){
				isContained=true;
				break;
			}
		}
		if(isContained){
		// A next row exists when currentPosition + 1 is a valid index; with 10 rows that means
		// currentPosition is at most 8.
		if(programStateInfos!=null && currentPosition + 1 <= programStateInfos.size()-1){
			currentPosition+=1;
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
			long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo().getBeginTime());
			SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo().getEndTime());
			long nowTime = BaseApplication.getCurrentTimeMills();
			// For live (VOB, DLNA_VOB) and DELAY play only the activity's header programme
			// changes; for PLAYBACK the next programme is sent to the player as event 7009 if it
			// has begun, otherwise a toast says it is the last playback.
			if(playType==PlayType.VOB||playType==PlayType.DLNA_VOB){//播放直播的时候要更改顶部的数据
				activity.setCurProgramInfo(curProgramInfo);
			}else if(playType==PlayType.DELAY){
				activity.setCurProgramInfo(curProgramInfo);
			}else if(playType==PlayType.PLAYBACK){
				if(shilfBigin>nowTime){
					SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.play_tips_last_playback));
				}else{
					ResourceInfo resourceInfo = new ResourceInfo(activity.getChannelInfo(), playType, curProgramInfo);
					BaseApplication.eventBus.post(new EventAction(7009, resourceInfo));
					activity.setCurProgramInfo(curProgramInfo);
				}
			}
			// Scrolls so the row before the current one sits at the top, keeping one earlier
			// programme in sight: currentPosition 5 selects row 4, and row 0 selects itself.
			if(currentPosition<=0){
				mListView.setSelection(currentPosition);
			}else{
				mListView.setSelection(currentPosition-1);
			}
			adapter.notifyDataSetInvalidated();
		}else{
			// At the last row a toast says there is no next programme and the current row stays
			// where it is.
			SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.play_tips_last));
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
		}
		}

	}

	/**
	 * 手动操作频道列表切换播放
	 */
	public void changeProgram(ProgramInfo pInfo,int position) {
		// Position -1 means look the programme up by id: the last row with that id becomes
		// current, and nothing moves when it already equals curProgramInfo's id. Any other
		// position in range is used as the row index directly.
		if(position<programStateInfos.size()) {
		if (position == -1) {
			if(curProgramInfo!=null&&pInfo!=null) {
				if(!curProgramInfo.getProgramId().equals(pInfo.getProgramId())) {
					curProgramInfo=pInfo;
					int size = programStateInfos.size();
					for (int i = 0; i < size; i++) {
						ProgramStateInfo programStateInfo = programStateInfos.get(i);
						ProgramInfo programInfo = programStateInfo.getProgramInfo();
						if (programStateInfo != null) {
							if (pInfo.getProgramId().equals(programInfo.getProgramId())) {
								currentPosition = i;
							}
						}
					}
				}
			}
		} else {
			currentPosition = position;
		}
		// Scrolling and redrawing happen only when a later row exists; on the last row only
		// curProgramInfo is updated.
		if (programStateInfos != null && currentPosition + 1 <= programStateInfos.size()-1) {
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
			if(currentPosition<=0){
				mListView.setSelection(currentPosition);
			}else{
				mListView.setSelection(currentPosition-1);
			}
			adapter.notifyDataSetInvalidated();
		}else{
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
		}
	}
	}

	/**
	 * Handle to the running programme request, kept so a new request or onDestroyView can cancel
	 * it.
	 */
	private AsyncTask getChannelProgramAsynTask;
	/**
	 * 获取单个频道 多个节目信息
	 * 
	 * @param channelResourceCode
	 * @param beginTime
	 * @param endTime
	 */
	private void getChannelProgramList(String channelResourceCode, String beginTime, String endTime) {
		// Builds a phone-terminal request for the channel's programmes between beginTime and
		// endTime; the listener switches between the loading, list and empty views.
		GetChannelProgramsParameters parameters = new GetChannelProgramsParameters();
		parameters.setChannelResourceCode(channelResourceCode);
		parameters.setTerminalType(TerminalType.PHONE);
		parameters.setBeginTime(beginTime);
		parameters.setEndTime(endTime);
		// An unfinished earlier request is cancelled so only the newest one stays running.
		if (getChannelProgramAsynTask != null && getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
			getChannelProgramAsynTask.cancel(true);
		}
		getChannelProgramAsynTask = SKIepgAgent.getInstance().getChannelProgram(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean isSuccess = false;
				List<ProgramInfo> programInfoList;
				// A null bean, a failed checkResult or a null programme list all end in the empty
				// view; a null list also clears the rows, while the other failures keep the
				// previous rows in memory behind the hidden list.
				if(!SKTextUtil.isNull(jsonBean)){
					boolean bol = BaseJsonBean.checkResult(getActivity(), jsonBean);
					if (bol) {
						programInfoList = ((ProgramInfoListJson) jsonBean).getProgram();
						if(programInfoList == null){
							programStateInfos.clear();
						}else{
							isSuccess = true;
							// Previous rows are cleared first, so a second successful refresh
							// replaces them.
							programStateInfos.clear();
							for(ProgramInfo p :programInfoList){
								ProgramStateInfo temp = new ProgramStateInfo();
								temp.setProgramInfo(p);
								programStateInfos.add(temp);
							}
							// States and the current row are worked out only after every row is
							// added, since initListByTime scans the whole list.
							initListByTime();
						}
					}
				}
				if (isSuccess) {
					mListView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onStart() {
				mListView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				super.onStart();
				
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
				mListView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				// Errors show the empty view and log the returned message; the rows in memory are
				// left as they were.
				SKLog.e(error.getRetInfo());
			}
		});
	}

	/**
	 * 处理时移和回看的切换
	 */
	private void initListByTime() {
		// orderPosition remembers a future row whose id matches programIdFromSearch; that row is
		// booked after the scan.
		int orderPosition=-1;
		int size = programStateInfos.size();
		// All comparisons here are in whole seconds: the clock and each dealTimeToMillis result
		// are divided by 1000.
		long currentTime = BaseApplication.getCurrentTimeMills()/1000;
		for (int i = 0; i < size; i++) {
			ProgramStateInfo programStateInfo = programStateInfos.get(i);
			if (programStateInfo != null && programStateInfo.getProgramInfo() != null) {
				long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime())/1000;
				long eTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getEndTime())/1000;
				// Future programmes get state 4 when the cached booking list holds their id, else
				// state 3, and a booked row also becomes current. The booking's numeric id is
				// compared as text via String.valueOf; later matches overwrite earlier ones, so
				// the last match of the day wins.
				if (currentTime < bTime) {
					// 预约
					boolean isOrder = false;
					if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
						for (int j = 0; j < BaseApplication.bookListinfos.size(); j++) {
							if (BaseApplication.bookListinfos.get(j) != null
									&& String.valueOf(BaseApplication.bookListinfos.get(j).getProgramId())
											.equals(programStateInfo.getProgramInfo().getProgramId())) {
								isOrder = true;
								currentPosition = i;
								break;
							}
						}
					}
					if (isOrder) {
						programStateInfo.setState(4);
					} else {
						programStateInfo.setState(3);
					}
					if(!TextUtils.isEmpty(programIdFromSearch)&&programIdFromSearch.equalsIgnoreCase(programStateInfo.getProgramInfo().getProgramId())){
						currentPosition=i;
						orderPosition=i;
					}
				} else if (currentTime > eTime) {
					// 回看
					if(activity!=null&&"com.belnelia.ffk.search.activity.SearchActivity".equals(activity.getIntent().getStringExtra("com.belnelia.ffk.live.where_from"))){
					}
					// Ended programmes become current only when their id matches the activity's
					// current programme, ignoring case.
					if(activity!=null){
						if(activity.getCurProgramInfo()!=null){
							if(programStateInfo.getProgramInfo().getProgramId().equalsIgnoreCase(activity.getCurProgramInfo().getProgramId())){
								currentPosition=i;
							}
						}
					}
				} else {
					// dealTimeToMillis returns milliseconds, so it is converted to seconds like
					// currentTime in this method.
					if(activity.getCurProgramInfo()!=null&&!SKTextUtil.isNull(activity.getCurProgramInfo().getBeginTime())){
					    long begint = SKDateUtil.dealTimeToMillis(activity.getCurProgramInfo().getBeginTime())/1000;
					    if(begint>currentTime){
						    currentPosition=i;
					    }
				    }
					if(activity!=null&&(activity.getPlayType() == PlayType.VOB||activity.getPlayType()==PlayType.DLNA_VOB)){
						if(activity.getCurProgramInfo()!=null&&programStateInfo.getProgramInfo().getProgramId().equalsIgnoreCase(activity.getCurProgramInfo().getProgramId())){
							currentPosition=i;
						}
					}
				}
			}
		}
		// Same one-row-above scrolling as in turnToNextProgram.
		if(currentPosition<=0){
			mListView.setSelection(currentPosition);
		}else{
			mListView.setSelection(currentPosition-1);
		}
		if(-1!=orderPosition) {
			// Books the programme named by programIdFromSearch through searchOrder, which sets its
			// row to state 4.
			searchOrder(orderPosition);
		}
		// Invalidating makes every visible row redraw with the new states.
		adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Draws each row from programStateInfos by comparing its begin and end with the clock: ended
	 * rows show the playback icon, future rows a booking icon by state, rows on air the live icon,
	 * and the activity's current programme the playing icon and highlight. getItem returns null,
	 * so callers read programStateInfos directly.
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Clock in milliseconds, refreshed by both notify overrides and again on every getView
		 * call.
		 */
		long currentTime = BaseApplication.getCurrentTimeMills();
		@Override
		public int getCount() {
			return programStateInfos.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// 设置 播放时间id 名称
			ProgramStateInfo programStateInfo = programStateInfos.get(i);
			ProgramInfo programInfo = programStateInfo.getProgramInfo();
			// Rows are recycled through ViewHolder, so each branch below sets the colors it wants
			// and setVisible resets the icons.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(getActivity(), R.layout.listitem_live_details, null);
				holder.view = view;
				holder.colorDiv = view.findViewById(R.id.program_list_color_div);
				holder.mIsOrderCheck = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_is_order);
				holder.mCanOrderCheck = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_order);
				holder.mReBroImageButton = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_rebroadcast);
				holder.mIsLivingBtn = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_isplaying);
				holder.mIsPlayingView = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_audience);
				holder.mTimeTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_time);
				holder.mNameTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			long beginTime = 0;
			long endTime = 0;
				String beginTimeStr=programInfo.getBeginTime();
				String endTimeStr=programInfo.getEndTime();
				// If parsing fails, the failing value and any after it stay 0, and an end time of
				// 0 draws the row as ended.
				try {
					beginTime = beginTimeFormat.parse(beginTimeStr).getTime();
					endTime=beginTimeFormat.parse(endTimeStr).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// Shows HH:mm cut from the end of the begin text, which is expected to end in
				// HH:mm:ss: for text of length 19 ending in 19:30:00 the substring runs from 11 to
				// 16 and gives 19:30.
				if(!TextUtils.isEmpty(beginTimeStr)&&!TextUtils.isEmpty(endTimeStr)){
					int len = beginTimeStr.length();
					holder.mTimeTextView.setText(beginTimeStr.substring(len-8, len-3));
				}
			String name = programInfo.getEventName();
			if (!TextUtils.isEmpty(name)) {
				holder.mNameTextView.setText(name);
			}
			currentTime = BaseApplication.getCurrentTimeMills();
			// Ended programme: highlighted with the playing icon when it is the activity's current
			// programme, otherwise normal text with the playback icon.
			if (currentTime > endTime) {
				//回看
				if(activity!=null&& activity.getCurProgramInfo()!=null){
					if(!SKTextUtil.isNull(programInfo.getProgramId()) && programInfo.getProgramId().equalsIgnoreCase(activity.getCurProgramInfo().getProgramId())){
						holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
						holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
						setVisible(holder, holder.mIsPlayingView);
					}else{
						holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
						holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
						setVisible(holder, holder.mReBroImageButton);
					}
				}else{
					holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
					holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
					setVisible(holder, holder.mReBroImageButton);
				}
				// Without playback support the playback icon is hidden and the text greyed,
				// overriding any highlight color set above, while a playing icon already shown
				// stays.
				if(activity.getChannelInfo()==null||activity.getChannelInfo().getBtvSupport()==0){//不支持回看显示灰色
					holder.mReBroImageButton.setVisibility(View.INVISIBLE);
					holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color_disabled));
					holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color_disabled));
				}
			} else if (currentTime < beginTime) {
			    // 时移
				holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
				holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
				// Future rows show the book icon for state 3 and the booked icon for state 4.
				switch (programStateInfo.getState()) {
				case 3:
					setVisible(holder, holder.mCanOrderCheck);
					break;
				case 4:
					setVisible(holder, holder.mIsOrderCheck);
					break;
				default:
					break;
				}
				
			} else {
			    // 当前
				holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
				holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.live_details_normal_text_color));
				// On-air rows start with the live icon; the checks below swap it for the playing
				// icon and highlight when the activity's current programme begins after now or has
				// this row's id.
				setVisible(holder, holder.mIsLivingBtn);
				if(activity!=null){
					if(activity.getCurProgramInfo()!=null&&!SKTextUtil.isNull(activity.getCurProgramInfo().getBeginTime())){
					    long begint = SKDateUtil.dealTimeToMillis(activity.getCurProgramInfo().getBeginTime());
					    if(begint>currentTime){
					    	holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
							holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
					    	setVisible(holder, holder.mIsPlayingView);
					    }
				    }
					if(activity.getCurProgramInfo()!=null){
						if(programInfo.getProgramId().equalsIgnoreCase(activity.getCurProgramInfo().getProgramId())){
							holder.mTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
							holder.mNameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_text_selected));
							setVisible(holder, holder.mIsPlayingView);
						}
					}
				}
			}
			return view;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Both notify overrides refresh the clock before rows redraw.
			this.currentTime = BaseApplication.getCurrentTimeMills();
			super.notifyDataSetChanged();
		}
		
		@Override
		public void notifyDataSetInvalidated() {
			this.currentTime = BaseApplication.getCurrentTimeMills();
			super.notifyDataSetInvalidated();
		}
		
		class ViewHolder {
			View colorDiv;
			View view;
			ImageButton mIsOrderCheck;
			ImageButton mCanOrderCheck;
			ImageButton mIsLivingBtn;
			ImageButton mIsPlayingView;
			ImageButton mReBroImageButton;
			TextView mTimeTextView;
			TextView mNameTextView;
		}
		//处理Visible问题,解决重叠问题
		private void setVisible(ViewHolder holder , View view){
			 //设置颜色
			if(view != null && view.equals(holder.mIsPlayingView)){
				holder.view.setBackgroundColor(getActivity().getResources().getColor(R.color.live_details_item_bg_color));
				holder.colorDiv.setVisibility(View.VISIBLE);
			}else{
				holder.view.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
				holder.colorDiv.setVisibility(View.GONE);
			}
			//处理重叠问题
			holder.mReBroImageButton.setVisibility(View.GONE);
			holder.mIsPlayingView.setVisibility(View.GONE);
			holder.mCanOrderCheck.setVisibility(View.GONE);
			holder.mIsOrderCheck.setVisibility(View.GONE);
			holder.mIsLivingBtn.setVisibility(View.GONE);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * 节目预约
	 */
	private void order(int position){
			// Compares in seconds. A programme that has already started cannot be booked: its
			// state becomes 2 and the list redraws; otherwise searchOrder records the booking.
			long currentTime = BaseApplication.getCurrentTimeMills()/1000;
			ProgramStateInfo programStateInfo = programStateInfos.get(position);
			long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime())/1000;
			if (currentTime >= bTime) {
				programStateInfos.get(position).setState(2);
				adapter.notifyDataSetInvalidated();
			} else if (programStateInfo == null) {
				SKToast.makeTextShort(getActivity(), "programStateInfo=: " + programStateInfo);
			} else {
				searchOrder(position);
			}
		
	}
	
	private void searchOrder(int position){
		// The row is set to state 4 before any check, so it shows as booked even when no Book is
		// saved. A Book is saved only when begin time, end time, event name and the channel
		// resource code are all non-empty.
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		ProgramInfo programInfo = programStateInfo.getProgramInfo();
		programStateInfos.get(position).setState(4);
		Book book = new Book();
		String assetID = programInfo.getAssetID();
		String beginTime = programInfo.getBeginTime();
		int channelID = programInfo.getChannelID();
		String endTime = programInfo.getEndTime();
		String eventDate = programInfo.getEventDate();
		String eventDesc = programInfo.getEventDesc();
		String eventName = programInfo.getEventName();
		// A missing program id stores 0; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		int programId = 0;
		if (!SKTextUtil.isNull(programInfo.getProgramId())) {
			programId = Integer.valueOf(programInfo.getProgramId());
		}
		if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(channelResourceCode) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(eventName)) {
			book.setAssetID(assetID);
			book.setBeginTime(beginTime);
			book.setChannelID(channelID);
			book.setChannelName(channelName);
			book.setChannelPath(logoUrl);
			book.setResourceCode(channelResourceCode);
			book.setServiceId(Integer.valueOf(serviceId));
			book.setTSID(tsId);
			book.setNetworkId(networkId);
			book.setEndTime(endTime);
			book.setEventDate(eventDate);
			book.setEventDesc(eventDesc);
			book.setEventName(eventName);
			// The id is the millisecond clock cast to int, which keeps only its low 32 bits.
			book.setId((int) new Date().getTime());
			book.setProgramId(programId);
			// addOrRemoveBook is called with false, and the success toast shows only when it
			// returns true.
			if (BookUtil.addOrRemoveBook(book, false)) {
				SKToast.makeTextLong(getActivity(), getString(R.string.appoint_success));
			}
		}
	}
	
	
	/**
	 * 取消预约
	 */
	private void cancelOrder(int position){
		// Cancels only while the programme has not begun, comparing in milliseconds: the row
		// returns to state 3 and the matching cached booking is deleted. A programme that has
		// begun keeps its state, though the click handler has already swapped the row's icons.
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		if (programStateInfo == null) {
			SKToast.makeTextShort(getActivity(), "programStateInfo=: " + programStateInfo);
		} else {
			ProgramInfo programInfo = programStateInfo.getProgramInfo();
			long bTime = SKDateUtil.dealTimeToMillis(programInfo.getBeginTime().trim());
			if(bTime >= BaseApplication.getCurrentTimeMills()){
				programStateInfos.get(position).setState(3);
				if (BaseApplication.bookListinfos == null) {
					// When the booking cache is absent it is loaded before the book is looked up.
					BaseApplication.bookListinfos = BookUtil.getBookList();
				}
				if (BaseApplication.bookListinfos != null) {
					int len = BaseApplication.bookListinfos.size();
					// Stops at the first booking with the same numeric program id, so one Book is
					// removed per call.
					for (int i = 0; i < len; i++) {
						Book bk = BaseApplication.bookListinfos.get(i);
						if (programInfo.getProgramId() != null
								&& bk.getProgramId() == Integer.valueOf(programInfo.getProgramId())) {
							BookUtil.deleteBook(bk);
							SKToast.makeTextLong(getActivity(), getString(R.string.appoint_cancel));
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * 处理频道列表切换播放和播放下一个节目
	 * @param eventAction
	 */
	public void onEventMainThread(EventAction eventAction){
		// Event 7011 carries a map with programInfo and position for a manual switch in the
		// channel list: the activity's programme is updated and the row moved by changeProgram,
		// where position -1 means look up by id. Event 5003 carries programInfo and an int
		// playType when playback moves on, and is handed to turnToNextProgram. Both arrive only
		// while this fragment is registered on the bus.
		if(eventAction!=null&&eventAction.getAction()==7011){
			Map<String, Object> map=(Map<String, Object>) eventAction.getObject();
			ProgramInfo programInfo=(ProgramInfo)map.get("programInfo");
			Integer position=(Integer)map.get("position");
			if(programInfo!=null){
				activity.setCurProgramInfo(programInfo);
				changeProgram(programInfo,position);
			}
		}else if(eventAction!=null&&eventAction.getAction()==5003){
			Map<String, Object> map=(Map<String, Object>) eventAction.getObject();
			ProgramInfo programInfo=(ProgramInfo)map.get("programInfo");
			int playType = (Integer) map.get("playType");
			turnToNextProgram(programInfo,PlayType.getEnum(playType));
		}
	}
}
