/*
 * Shows a list of one day's programmes for the current channel, inflated into a host
 * RelativeLayout and kept as one static instance. Showing the list posts MSG_UPDATE_DATA on the
 * main-looper handler, which requests programmes from 00:00:00 to 23:59:59 of the current day. The
 * reply refills the list shared with the adapter and posts MSG_UPDATE_VIEW, which redraws the rows
 * and scrolls to the playing programme. Tapping a row posts event 7011 on the event bus for a live
 * or past programme, or books a future one. The list hides itself 5 seconds after being shown or
 * after scrolling stops.
 */
package com.belnelia.ffk.player.view.programlist;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.RequestenerData;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.ProgramStateInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节目列表View
 */
public class ProgramlListView extends View {
	private static final String TAG = "ProgramlListView";

	/**
	 * Static so newInstance can compare it with the caller's context; release sets it to null, so
	 * the next newInstance builds a fresh view.
	 */
	private static Context sContext;
	/**
	 * Host layout that initView adds the inflated list to; it must be set before initView runs.
	 */
	private RelativeLayout mLayout;
	
	/**
	 * The single instance handed out by newInstance and obtainChannelList.
	 */
	private static ProgramlListView mProgramList = null;
	private View mProgramListView = null;
	private ListView mProgramListLv = null;
	private PlayerProgramListAdapter mAdapter;
	
	private TextView mBacktv;
	private TextView mPlayingTextView;
	
	/**
	 * When false and the list is already inflated, show() makes it visible directly; otherwise
	 * show() goes through the work thread. notifyView always sets it back to true.
	 */
	private boolean isNeedUpdateChannels = false;
	
	// 消息更新列表数据
	private static final int MSG_UPDATE_DATA = 1;
	// 消息更新列表
	private static final int MSG_UPDATE_VIEW = 2;
	// 消息初始化数据
	private static final int MSG_INIT_DATA = 3;
	// 消息更新View Visibility
	private static final int MSG_NOTIFY_VIEW = 4;
	// 消息隐藏界面
	private static final int MSG_HIDE_VIEW = 5;
	
	// 工作线程
	private static HandlerThread workThread = new HandlerThread("work");
	
	static{
		// Started once when the class loads, so getLooper() in each instance's field initialiser
		// returns a running looper.
		workThread.start();
	}

	/**
	 * Its resource code selects which channel's programmes updateData requests.
	 */
	private ChannelInfo mCurChannelInfo;
	/**
	 * The playing programme, matched by programId to pick the row to scroll to and the "playing"
	 * text.
	 */
	private ProgramInfo mCurProgramStateInfo;
	/**
	 * The same list object is given to the adapter in initView, so refilling it in place changes
	 * what the adapter shows.
	 */
	ArrayList<ProgramStateInfo> mProgramStateInfos = null;
	private List<String> mFunlistString = new ArrayList<String>();
	
	/**
	 * Handler on the main looper: reloads, view updates, the 5-second auto-hide and MSG_NOTIFY_VIEW
	 * run here, so they always run on the UI thread.
	 */
	private Handler mHandler = new MyHandler(this, Looper.getMainLooper());
	
	/**
	 * Handler on the shared static "work" thread: MSG_INIT_DATA runs there, off the UI thread, then
	 * posts back to mHandler.
	 */
	private Handler workHandler = new MyHandler(this, workThread.getLooper());

	/** The programme list request in flight; a newer one cancels it, so its reply is dropped. */
	private SKAsyncTask mProgramListTask;

	public ProgramlListView(Context context, RelativeLayout layout) {
		super(context);
		// Both fields are stored before initView, because initView inflates with sContext and adds
		// the result to mLayout.
		mLayout = layout;
		sContext = context;
		mProgramStateInfos = new ArrayList<ProgramStateInfo>();
		initView();
	}
	
	public void release(Context context, RelativeLayout layout) {
		mLayout = null;
		sContext = null;
		mProgramStateInfos = null;
		// Clearing both queues stops any pending reload, redraw or auto-hide from running after
		// release.
		mHandler.removeCallbacksAndMessages(null);
		workHandler.removeCallbacksAndMessages(null);
		if (mProgramListTask != null) {
			mProgramListTask.cancel(true);
		}
	}
	
	public static ProgramlListView newInstance(Context context, RelativeLayout layout) {
		synchronized (ProgramlListView.class) {
			// A new instance is built when none exists or when the context differs, for example
			// after release has cleared sContext. Each new instance inflates another list into the
			// given layout.
			if (mProgramList == null || sContext != context) {
				synchronized (ProgramlListView.class) {
					mProgramList = new ProgramlListView(context, layout);
				}
			}
		}
		return mProgramList;
	}
	
	public static ProgramlListView obtainChannelList(){
		// Returns the last instance built by newInstance, or null if none has been built.
		return mProgramList;
	}
	
	private void initView() {
		// attachToRoot is false, so the layout's parameters apply but the view is added explicitly
		// on the next line.
		mProgramListView = LayoutInflater.from(sContext).inflate(R.layout.player_program_list, mLayout, false);
		mLayout.addView(mProgramListView);
		
		mPlayingTextView = (TextView) mProgramListView.findViewById(R.id.player_program_list_playing_tv);
		
		mProgramListLv = (ListView) mProgramListView.findViewById(R.id.palyer_program_list_lv);
		
		mBacktv = (TextView) mProgramListView.findViewById(R.id.program_listview_transparent);
		
		//初始化加载默认的频道编码: 10002
		mCurChannelInfo = new ChannelInfo();
		// The first request uses this code until setmCurChannelInfo replaces the channel.
		mCurChannelInfo.setResourceCode(String.valueOf(10002));
		
		mAdapter = new PlayerProgramListAdapter(getContext());
		// Replaces the list created in the constructor; only this instance is shared with the
		// adapter and filled by requests.
		mProgramStateInfos = new ArrayList<ProgramStateInfo>();
		mAdapter.setAdapter(mProgramStateInfos);
		mProgramListLv.setAdapter(mAdapter);
		
		mBacktv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideView(false);
			}
		});
		
		mProgramListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on positions outside the loaded data are ignored. A valid tap acts on the
				// row and then restarts the 5-second hide timer.
				if (mProgramStateInfos != null && position < mProgramStateInfos.size()) {
					doClicked(position);
					hideView(true);
				}
			}
		});
		
		mProgramListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
	            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
	            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	            	 // While the user is scrolling, the pending auto-hide is cancelled so the list
	            	 // stays open.
	            	 mHandler.removeMessages(MSG_HIDE_VIEW);
	            	break;
	            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	            	// When scrolling stops, the list hides again after 5 seconds.
	            	mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);
	                break;
	            default:
	                break;
	            }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// The list starts hidden until showView is called.
		hideView(false);
	}
	
	private void show(ChannelInfo channel) {
		SKLog.d(TAG, "show !!!");
		if (null == channel) {
			return;
		}
		SKLog.d(TAG, "show ---> method run" + channel.getChannelName());
		// The channel argument is only logged. On both paths notifyView makes the list visible and
		// triggers a reload of the current channel.
		if (null != mProgramListView && !isNeedUpdateChannels) {
			notifyView(channel);
		} else {
			Message msg = Message.obtain();
			msg.obj = channel;
			msg.what = MSG_INIT_DATA;
			workHandler.sendMessage(msg);
		}
	}
	
	public void showView() {
		SKLog.d(TAG, "showView ---> method run");
		// If the list is not inflated yet, MSG_INIT_DATA passes through the work thread and comes
		// back as MSG_NOTIFY_VIEW on the main thread.
		if (null == mProgramListView) {
			Message msg = Message.obtain();
			msg.obj = null;
			msg.what = MSG_INIT_DATA;
			workHandler.sendMessage(msg);
		}else {
			notifyView(null);
		}
		// Starts the 5-second auto-hide for the newly shown list.
		hideView(true);
	}
	
	public void hideView(boolean isAutoHide) {
		SKLog.d(TAG, "hideview ---> method run isAutoHide:" + isAutoHide);
		// true schedules a hide in 5 seconds, replacing any earlier timer. false hides now and
		// drops any pending timer.
		if (isAutoHide) {
			 mHandler.removeMessages(MSG_HIDE_VIEW);
             mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);
		} else {
			if (null != mProgramListView && mProgramListView.getVisibility() == View.VISIBLE) {
				mProgramListLv.setVisibility(View.GONE);
				mProgramListView.setVisibility(View.GONE);
			}
			
			// The outer View is hidden along with the inflated list and its ListView.
			setVisibility(View.GONE);
			mHandler.removeMessages(MSG_HIDE_VIEW);
		}
	}
	
	private void notifyView(ChannelInfo channel) {
		SKLog.d(TAG, "notifyView !!!");
		setVisibility(View.VISIBLE);
		mProgramListLv.setVisibility(View.VISIBLE);
		mProgramListView.setVisibility(View.VISIBLE);
		// Every time the list is shown, this posts a fresh programme request.
		setIsNeedUpdateChannels(true);
	}
	
	public void setIsNeedUpdateChannels(Boolean b) {
		isNeedUpdateChannels = b;
		SKLog.d(TAG, "----------->>>in setIsNeedUpdateChannels.");
		// Removing the pending message first turns repeated calls into a single reload. The reload
		// is posted whatever the value of b.
		mHandler.removeMessages(MSG_UPDATE_DATA);
		mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
	}
	
	private void updateData() {
		SKLog.d(TAG, "----------->>>in updateData.");
		if (mProgramListView != null) {
			// The shared list is cleared and refilled in the request callback, on the UI thread, and
			// the adapter reads it after MSG_UPDATE_VIEW calls notifyDataSetChanged.
			SKLog.d(TAG, "----------->>>in updateData mChannelListView");
			// Milliseconds are divided by 1000 because the helper takes seconds. Each bound is the
			// date part followed by two spaces and a clock time, covering the whole current day.
			String time = SKTimeUtils.secondsToDateWithoutTime(BaseApplication.getCurrentTimeMills() / 1000);
			String beginTime = time + "  00:00:00";
			String endTime = time + "  23:59:59";
			
			if (mProgramListTask != null) {
				// Cancelling the earlier request stops an older reply from overwriting this
				// channel's list.
				mProgramListTask.cancel(true);
			}
			mProgramListTask = SKManager.getChannelProgramList(mCurChannelInfo.getResourceCode(), beginTime, endTime,
					new RequestenerData.IProgramLists() {
						@Override
						public void onComplete(
								ArrayList<ProgramStateInfo> programStateInfos) {
							// The list is cleared before copying, so the rows come only from this
							// reply.
							mProgramStateInfos.clear();
							if (null != programStateInfos) {
								SKLog.d(TAG, "getChannelProgramList onComplete size:" + programStateInfos.size());
								for (ProgramStateInfo programStateInfo : programStateInfos) {
									mProgramStateInfos.add(programStateInfo);
								}
							}
							// On null the list stays empty.
							mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
						}
					});
		}
	}
	
	public void updateView() {
		if (mProgramListView != null) {
			if (null != mAdapter) {
				SKLog.d(TAG, "----------->>>updateView");
				mAdapter.notifyDataSetChanged();
				// If the playing programme is not found, the index is 0 and the top row is
				// selected.
				int nIndex = findIndexFromProgramList(mCurProgramStateInfo);
				SKLog.d(TAG, "----------->>>updateView : " + nIndex);
				// The count check skips selection on an empty list, where the index is 0 and the
				// count is 0. One row is stepped back so the previous programme shows above it;
				// for example, index 5 selects row 4, while index 0 stays 0.
				if ( mProgramListLv != null && nIndex < mProgramListLv.getCount()) {
					if (nIndex > 0) {
						nIndex--;
					}
					mProgramListLv.setSelection(nIndex);
				}
			}
		}
		// The text is set only when both the channel and the programme are known: the prefix, then
		// channel name, "-" and event name.
		if (null != mCurProgramStateInfo && null != mCurChannelInfo) {
			String text= "正在播放：";
			text +=	mCurChannelInfo.getChannelName() + "-" + mCurProgramStateInfo.getEventName();
			mPlayingTextView.setText(text);
		}
	}
	
	public void setmCurChannelInfo(ChannelInfo mCurChannelInfo) {
		// The argument must be non-null, since its name is logged first. The new channel's list is
		// requested immediately, not on the next show.
		SKLog.d(TAG, "----------->>setmCurChannelInfo" + mCurChannelInfo.getChannelName());
		
		this.mCurChannelInfo = mCurChannelInfo;
		updateData();
		mAdapter.setChannelInfo(mCurChannelInfo);
	}
	

	public void setmCurProgramStateInfo(ProgramInfo mCurProgramStateInfo) {
		SKLog.d(TAG, "----------->>setmCurProgramStateInfo" + mCurProgramStateInfo.getEventName());
		this.mCurProgramStateInfo = mCurProgramStateInfo;
		// The adapter receives the programme wrapped in a ProgramStateInfo rather than the
		// ProgramInfo itself.
		ProgramStateInfo programStateInfo = new ProgramStateInfo();
		programStateInfo.setProgramInfo(mCurProgramStateInfo);
		mAdapter.setmCurProgramStateInfo(programStateInfo);
		
		int nIndex = findIndexFromProgramList(mCurProgramStateInfo);
		// Same scroll rule as updateView: select one row above the matching programme.
		if ( mProgramListLv != null && nIndex < mProgramListLv.getCount()) {
			if (nIndex > 0) {
				nIndex--;
			}
			mProgramListLv.setSelection(nIndex);
		}
	}
	
	private void  doClicked(int position) {
		if (null == mProgramStateInfos) {
			return ;
		}
		// Times are compared in seconds. The end time is exclusive: with begin 1000 and end 2000,
		// now 1500 is live, while now 2000 counts as past.
		long currentTime = BaseApplication.getCurrentTimeMills() / 1000;
		ProgramStateInfo programStateInfo = mProgramStateInfos.get(position);
		long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime())/1000;
		long eTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getEndTime())/1000;
		if (currentTime >= bTime && currentTime < eTime) {
			//直播节目
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("programInfo", programStateInfo.getProgramInfo());
			data.put("position", position);
			EventAction eventAction = new EventAction(7011, data);
	        BaseApplication.eventBus.post(eventAction);
		}else if (eTime <= currentTime) {
			//回看节目
			if (null != mCurChannelInfo && mCurChannelInfo.getBtvSupport() == 1) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("programInfo", programStateInfo.getProgramInfo());
				data.put("position", position);
				EventAction eventAction = new EventAction(7011, data);
				BaseApplication.eventBus.post(eventAction);
			}else {
				SKToast.makeTextShort(sContext, R.string.player_playback_not_support);
			}
		}else {
			//预约
			order(position);
			// Redraws the rows so the state set by order() is visible.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void order(int position) {
		// The time is read again here. If the programme has started since the tap, its row state
		// becomes 2 instead of being booked.
		long currentTime = BaseApplication.getCurrentTimeMills() / 1000;
		ProgramStateInfo programStateInfo = mProgramStateInfos.get(position);
		long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime())/1000;
		
		if (null == mProgramStateInfos || null == mCurChannelInfo) {
			return ;
		}
		if (currentTime >= bTime) {
			mProgramStateInfos.get(position).setState(2);
		}else {
			if (null != programStateInfo) {
				String channelResourceCode = mCurChannelInfo.getResourceCode();
				ProgramInfo programInfo = programStateInfo.getProgramInfo();
				// The row state is set to 4 before the book is stored. A Book is created only when
				// the channel code and the begin time, end time and event name are all non-empty.
				mProgramStateInfos.get(position).setState(4);
				String beginTime = programInfo.getBeginTime() ;
				String endTime = programInfo.getEndTime(); 
				String eventName = programInfo.getEventName();
				if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(channelResourceCode)
						&& !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(eventName)) {
					Book book = new Book(mCurChannelInfo, programInfo);
					BookUtil.addOrRemoveBook(book, true);
				}
			}
		}
	}
	
	/**
	 * 从mProgramStateInfos集合中查找programId相等的index返回
	 * @param programInfo
	 * @return
	 */
	private int findIndexFromProgramList(ProgramInfo programInfo) {
		// Returns 0 when the programme, its programId or the list is null, or when no row matches,
		// so callers cannot tell "not found" apart from the first row.
		int index = 0;
		if (mProgramStateInfos == null || null == programInfo) {
			return index;
		}
		String programId = programInfo.getProgramId();
		if (null == programId) {
			return index;
		}
		for (int i = 0; i < mProgramStateInfos.size(); i++) {
			ProgramInfo programInfoTemp = mProgramStateInfos.get(i).getProgramInfo();
			if (null != programInfoTemp && programId.equals(programInfoTemp.getProgramId())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Serves both handlers; each message runs on the looper of the handler it was sent to. The
	 * view is held weakly, so queued messages do not keep it alive, and messages that arrive after
	 * it is collected are dropped.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<ProgramlListView> mView = null;

		public MyHandler(ProgramlListView view, Looper loop) {
			super(loop);
			mView = new WeakReference<ProgramlListView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			ProgramlListView view = mView.get();
			if (view != null) {
				switch (msg.what) {
				case MSG_UPDATE_DATA: {
					view.updateData();
				}
				break;
				case MSG_UPDATE_VIEW: {
					view.updateView();
				}
				break;
				case MSG_INIT_DATA: {
					// Forwards the same channel object to the main-thread handler, because
					// notifyView changes views.
					Message message = Message.obtain();
					message.obj = msg.obj;
					message.what = MSG_NOTIFY_VIEW;
					view.mHandler.sendMessage(message);
				}
				break;
				case MSG_NOTIFY_VIEW: {
					// The flag is reset here, and notifyView sets it back to true when it posts
					// the reload.
					view.isNeedUpdateChannels = false;
					view.notifyView((ChannelInfo) msg.obj);
				}
				break;
				case MSG_HIDE_VIEW: {
					view.hideView(false);
				}
				}
			}
		}

	}
}
