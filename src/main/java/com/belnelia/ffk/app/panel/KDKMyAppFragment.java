/*
 * Shows the user's bookmarked apps in a paged grid with pull-to-refresh and load-more, reading
 * from a local database when no one is logged in and from the user-center service otherwise.
 * Loading flows from getAppData through getBookMarkList into addBookMark, which fills mBookMarks
 * and sends REFRESH_BOOKMARK_FINISH to mHandler, where the adapter and the refresh and footer
 * views are updated. A long press puts the adapter into delete mode, where taps remove bookmarks;
 * backPressed, a touch on an empty spot, or a reload leaves that mode. While mStartShake is set, a
 * pair of rotations started by START_SHAKE_ONE_ITEM keep restarting each other.
 */
package com.belnelia.ffk.app.panel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;

import com.galtedex.STBManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.ffk.app.adapter.KDKMyAppAdapter;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class KDKMyAppFragment extends Fragment{
	
	
	/**
	 * Used only as the log tag in deleteFavorite.
	 */
	private final String TAG = KDKMyAppFragment.class.getName();
	
	/**
	 * 长按后抖动一个ITEM
	 */
	private final int START_SHAKE_ONE_ITEM = 14;
	/**
	 * 加载更多
	 */
	private final int LOAD_MORE_DATA_FINISH = 10;
	/**
	 * 刷新完成
	 */
	private final int REFRESH_BOOKMARK_FINISH = 11;
	
	/**
	 * Only clears mStartShake; a running rotation stops once its current 50 ms swing ends, because
	 * each swing checks the flag before starting the next.
	 */
	private final int STOP_SHAKE = 12;
	
	/**
	 * 是否长按，抖动Item
	 */
	private boolean mStartShake = false;
	
	
	private LoadMoreGridViewContainer mLoadMoreGridViewContainer;
	private GridViewWithHeaderAndFooter mGridView;
	private KDKMyAppAdapter mGridViewAdapter;
	
	private PtrClassicFrameLayout mPtrFrameLayout;
	
	/**
	 * 书签列表
	 */
	private List<BookMark> mBookMarks;
	
	/**
	 * With mDensity 4 these give a rotation pivot of 80 * 4 / 4 = 80 px on both axes.
	 */
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 80;
	
	
	
	/**
	 * Set in onCreateView before initView, because the adapter, the toast and the remote screen
	 * all take it.
	 */
	private FragmentActivity mActivity;

	/**
	 * 页码
	 */
	private int mCurrentPageIndex = 0;
	
	/**
	 * 是否需要有刷新动作
	 */
	private boolean isRefresh = true;
	
	/**
	 * 是否有更下一页数据
	 */
	private boolean mHasMore = true;
	
	/**
	 * 获取书签的异步请求
	 */
	private AsyncTask mLoadBookMarkListTask;
	
	/**
	 * 
	 * 加载书签列表完成
	 */
	private Handler mHandler = new Handler() {
		// A no-argument Handler binds to the Looper of the thread that constructs the fragment;
		// callbacks send messages here rather than changing views themselves.
		@Override
		public void handleMessage(Message msg) {		

			if (msg != null) {
				switch (msg.what) {
				// 加载更多
				case LOAD_MORE_DATA_FINISH:
					// Sent after deleteBookMark; it only redraws and does not reload or replace
					// the list.
					if(mGridViewAdapter!=null){
						mGridViewAdapter.notifyDataSetChanged();
					}
					mPtrFrameLayout.refreshComplete();
					// Passing the current mHasMore lets the footer show the no-more text once a
					// short page has arrived.
					mLoadMoreGridViewContainer.loadMoreFinish(false, mHasMore);
					
					break;
				// 刷新完成
				case REFRESH_BOOKMARK_FINISH:
					if(mGridViewAdapter!=null){
						mGridViewAdapter.setApps(mBookMarks);
					}
									
					mPtrFrameLayout.refreshComplete();
					mLoadMoreGridViewContainer.loadMoreFinish(false, mHasMore);	
			
					// The 500 ms delay gives the grid time to lay out its first child; the guide
					// is shown only when its preference flag is unset, the list is not empty and
					// the fragment is visible.
					mLoadMoreGridViewContainer.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// 首次展示删除应用的引导遮罩
							if (!SKSharePerfance.getInstance().getBoolean("HAS_SHOW_DELETE_APP_COVER", false) && !SKTextUtil.isNull(mBookMarks) && !isHidden()) {
								
								View v = mGridView.getChildAt(0);
								if (SKTextUtil.isNull(v)) {
									return;
								}
								View imageView = v.findViewById(R.id.itemImage);
								if (SKTextUtil.isNull(imageView)) {
									return;
								}
								int[] location = new int[2];
								imageView.getLocationOnScreen(location); // 获得location
								// Aims at the icon centre: an icon at (100, 300) on screen, 80 by
								// 80, gives (140, 340).
								int x = location[0] + imageView.getWidth() / 2;
								int y = location[1] + imageView.getHeight() / 2;
								
								LiveUtils.showCastCover(x, y, "HAS_SHOW_DELETE_APP_COVER");
							}
						}
					}, 500);
				
					break;
					
				// 停止所有抖动
				case STOP_SHAKE:
					mStartShake = false;
					break;
				// 开启某一天目抖动
				case START_SHAKE_ONE_ITEM:
					View imageView = (View) msg.obj;
					shakeAnimation(imageView);
				// With no break, this case falls through to default, which only breaks.
				default:
					break;
				}
			}
		};
	}; 
	

	public static KDKMyAppFragment newInstance() {
		KDKMyAppFragment fragment = new KDKMyAppFragment();
		return fragment;
	}
	
	public KDKMyAppFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = getActivity();
		View rootView = inflater.inflate(R.layout.kdk_app_fragment_my_appl,
				container, false);
		
		// Any exception from initView is logged, and the root view is returned even if only partly
		// set up.
		try {
			initView(rootView);		
		} catch (Exception e) {
			e.getStackTrace();
			SKLog.e(e.getStackTrace());
		}	

		return rootView;
	}


	/**
	 * 
	 * 配合Fragment的hide和show方法使用
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Hiding cancels an unfinished list request; showing again reloads from page 1.
		if (hidden) {
			// 取消异步请求
			if (mLoadBookMarkListTask != null  && mLoadBookMarkListTask.getStatus() != AsyncTask.Status.FINISHED) {
				mLoadBookMarkListTask.cancel(true);		
			}					
		} else {
			getAppData();			
		}
 
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		getAppData();
	}

	/**
	 * 查询应用书签列表
	 */
	private void getAppData() {
		// The isRefresh field is never changed in this class, so this always reloads from page 1
		// and also leaves delete mode.
		getBookMarkList(isRefresh);
		if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {
			onStopSkakeAnimation();
		}
	}

	
	/**
	 * 停止抖动动画
	 */
	private void onStopSkakeAnimation(){
		mGridViewAdapter.setDeleteStatus(false);
		mHandler.sendEmptyMessage(STOP_SHAKE);
		mGridViewAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 加载书签列表
	 */
	private void getBookMarkList(final boolean isRefresh) {
		// A refresh restarts at page 1; a load-more moves on one page, so after page 1 it asks for
		// page 2.
		if (isRefresh) {
			mCurrentPageIndex = 1;
			mHasMore = true;
		} else {
			mCurrentPageIndex ++;
		}
		
		// 未登录用户读取本地数据库书签
		if(!Session.getInstance().isLogined()){
			// Queries the local table for entries matching a BookMarkAndFavorite built from a new
			// BookMark and these type values, 20 per page, ordered by "_id".
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(new BookMark(), "4", "app");
			List<BookMarkAndFavorite> list = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(mCurrentPageIndex, 20, "_id", true, bookMarkAndFavorite);
			List<BookMark> bookMarks = new ArrayList<BookMark>();
			// Copies only id, name, logo, command, op mode and op file URL; all other fields keep
			// the values a new BookMark holds.
			for (BookMarkAndFavorite bookMarkAndFavorite2 : list) {
				BookMark bookMark = new BookMark();
				bookMark.setObjId(bookMarkAndFavorite2.getObjId());
				bookMark.setName(bookMarkAndFavorite2.getName());
				bookMark.setLogoUrl(bookMarkAndFavorite2.getLogoUrl());
				bookMark.setCommand(bookMarkAndFavorite2.getCommand());
				bookMark.setOpMode(bookMarkAndFavorite2.getOpMode());
				bookMark.setOpFileUrl(bookMarkAndFavorite2.getOpFileUrl());
				bookMarks.add(bookMark);
			}
			// The local path runs synchronously and goes straight to addBookMark.
			addBookMark(bookMarks, isRefresh);
		}else{
			UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
			// 类型，app代表应用
			parameters.setType("app");
			parameters.setPageSize(20);
			parameters.setPage(mCurrentPageIndex);
			
			// The ticket is sent only when user info exists; otherwise the request goes without
			// one.
			if(Session.getInstance().getUserInfo() != null){
				parameters.setTicket((Session.getInstance().getUserInfo()).getTicket());
			}
			
			mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(null, parameters,
					HttpMethod.GET, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if (!SKTextUtil.isNull(jsonBean)) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {
							// 加载列表完成
							BookMarksJson json = (BookMarksJson) jsonBean;
							
							// The page index is taken from the server's pager, so the next
							// load-more counts on from the server's value.
							mCurrentPageIndex = json.getPager().getPage();
							
							List<BookMark> bookMarkList = json.getResult();	
							// isRefresh here is the method parameter captured by the callback, not
							// the field.
							addBookMark(bookMarkList, isRefresh);

						} else {
							// A failed result still sends REFRESH_BOOKMARK_FINISH so the refresh
							// header and footer finish; a null response sends no message.
							mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
						}
					}

				}

				@Override
				public void onError(SKError error) {
					// A network error also ends the refresh and load-more state, keeping the
					// current list.
					SKLog.e(error.toString());
					mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
				}			
			});
		}	
	}
	
	/**
	 * 保存书签列表
	 * 
	 * @param bookMarkList
	 * @param isRefresh
	 */
	private void addBookMark(List<BookMark> bookMarkList, boolean isRefresh){
		// Only a load-more can end paging: a page of fewer than 20 items, e.g. 13 on page 3, sets
		// mHasMore false; a null page leaves it unchanged.
		if (isRefresh) {
			mHasMore = true;
		} else {
			if (bookMarkList != null && bookMarkList.size() < 20) {
				mHasMore = false;
			}
		}
		if(isRefresh){
			// A refresh clears the list before appending, so page 1 replaces everything shown.
			mBookMarks.clear();
		}
		
		if (bookMarkList != null) {
			mBookMarks.addAll(bookMarkList);
		}
		if(mGridViewAdapter!=null){
			mGridViewAdapter.setApps(mBookMarks);
		}
		
		// Both the local and the server path end here, so the handler sets the list on the adapter
		// again and closes the refresh and load-more views.
		mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
	}
	
	/**
	 * 初始化View
	 * 
	 * @param rootView
	 * @throws Exception 
	 */
	private void initView(View rootView) throws Exception {
	
		// Created first because the getAppData call below reaches addBookMark, which clears and
		// fills this list.
		mBookMarks = new ArrayList<BookMark>();
		

		mGridView = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.kdk_my_app_gridview);
		
		mPtrFrameLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.kdk_load_more_list_view_ptr_frame);
		mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) rootView
				.findViewById(R.id.kdk_load_more_grid_view_container);
		// init footer
		mLoadMoreGridViewContainer.useDefaultFooter();
		mLoadMoreGridViewContainer.setNoMoreDataStr(getActivity().getString(R.string.cube_views_load_more_loaded_no_more_apps));
		
		
		
		// Runs before the adapter exists; addBookMark then skips setApps, and the queued
		// REFRESH_BOOKMARK_FINISH hands the list to the adapter once it is set up.
		getAppData();
		mGridViewAdapter = new KDKMyAppAdapter(mActivity,mHandler);
	
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only positions inside the list enter delete mode; returning true consumes the
				// press so no click follows.
				List<BookMark> bookMarks = mGridViewAdapter.getBookMarks();
				if(position < bookMarks.size()){
					if(!mGridViewAdapter.isDeleteStatus()){
						mGridViewAdapter.setDeleteStatus(true);	
						mStartShake = true;
						mGridViewAdapter.notifyDataSetChanged();
					}
				}				
				
				return true;
			}

		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				BookMark bookMark = mGridViewAdapter.getItem(position);
				// In delete mode a tap removes the bookmark, first deleting the matching favorite
				// when the item is marked.
				if (mGridViewAdapter.isDeleteStatus()) {
					if (bookMark != null) {
						if (bookMark.isMark()) {
							deleteFavorite(bookMark);
						}
						deleteBookMark(bookMark);
					}
				} else if (bookMark != null) {					
					// 启动应用
					boolean isStart = STBManager.getInstance().startApp(getActivity(), bookMark.getAppFilePackage(), bookMark.getName(), bookMark.getCommand());
					if (isStart){
						SKToast.makeTextShort(mActivity, R.string.app_open_string);
						// 显示tv远控图标
						AppDetail appDetail = new AppDetail();
						appDetail.setCommand(bookMark.getCommand());
						appDetail.setOpMode(bookMark.getOpMode());
						appDetail.setOpFileUrl(bookMark.getOpFileUrl());
						appDetail.setName(bookMark.getName());
						String[] appLogoUrls = {bookMark.getLogoUrl()};
						appDetail.setAppLogos(appLogoUrls);
						appDetail.setAppId(bookMark.getObjId());
						appDetail.setMemo(bookMark.getObjDesc());
						String[] appIconUrls = {bookMark.getIconUrl()};
						appDetail.setAppIcons(appIconUrls);
						// Stored as the object currently opened on the TV before the remote screen
						// is started.
						BaseApplication.getInstance().setCurOpendOnTVObj(appDetail);
						
						CommonUtils.startTvRemoteActivity(mActivity, appDetail, false);						
					}
				}
			}
		});

		// 添加取消删除的功能
		mGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener(){

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				// Touching an empty part of the grid leaves delete mode; returning false lets the
				// touch go on.
				backPressed();
				return false;
			}
			
		});
	
		
		
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the grid is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				
				// 没有网络就退出
				if (NetworkUtil.getNetworkType(mActivity) == null) {
					((AppMainActivity)mActivity).refreshDisabled();
					mPtrFrameLayout.refreshComplete();
					return;
				} else {
					// 5秒钟内还没加载完成就强制刷新。防止出现问题
					mHandler.sendEmptyMessageDelayed(REFRESH_BOOKMARK_FINISH, 5000);
					getBookMarkList(true);
				}	
				
			}
		});
		
	
		mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Each load-more asks for the page after mCurrentPageIndex.
				getBookMarkList(false);
			}
		});
	
	}
	
	/**
	 * 删除收藏
	 * 
	 * @param bookMark
	 */
	private void deleteFavorite(BookMark bookMark){
		UserTopFavoriteParameters topFavorite = new UserTopFavoriteParameters();
		// Uses getId, while the launch path uses getObjId as the app id.
		topFavorite.setId(bookMark.getId());
		topFavorite.setTicket(getTicket());
		SKUserCenterAgent.getInstance().delFavorite(null, topFavorite,
				HttpMethod.GET, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
						
						// 如果请求成功
						if (jsonBean != null && jsonBean.getRet() == 0){
							
						}
					}
		});
	}
	
	/**
	 * 删除书签
	 * 
	 * @param bookMarkInfo
	 */
	private void deleteBookMark(BookMark bookMarkInfo){
		if(bookMarkInfo != null){
			// The item is removed from the list and the grid redrawn before the database or server
			// delete, so it disappears whatever the outcome; removal relies on BookMark equality.
			mBookMarks.remove(bookMarkInfo);
			
			mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
			// 未登录用户删除本地数据库书签
			if(!Session.getInstance().isLogined()){
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMarkInfo, "4", "app");
				// Not logged in, so the row is deleted from the local database with the same type
				// values used to read it.
				BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);	
			}else{
				BookMarkDeleteParameters bookMarkDeleteParameters = new BookMarkDeleteParameters();
				bookMarkDeleteParameters.setId(bookMarkInfo.getId());
				// 用户票据
				User user = Session.getInstance().getUserInfo();
				if (user != null) {
					bookMarkDeleteParameters.setTicket(user.getTicket());
				}
				SKUserCenterAgent.getInstance().bookmark_delete(null,
						bookMarkDeleteParameters, HttpMethod.GET,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);

							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onError(SKError error) {
								super.onError(error);
								// Only logs; the bookmark stays removed from the grid even though
								// the server delete failed.
								SKLog.e(error.getRetInfo());
							}
						});
			}			
		}
	}
	
	

	
	
	/**
	 * Fixed at 4 and not read from the display; it scales the pivot only.
	 */
	private float mDensity = 4f;
	/**
	 * Shared across calls, so items started one after another begin at different angles.
	 */
	private int mCount = 0;
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;

	// 动画持续时间，单位：ms
	private static final int ANIMATION_DURATION = 50;

	/**
	 * 模拟手机震动动画,
	 * 
	 * @param v
	 */
	private void shakeAnimation(final View v) {
		// mCount modulo 15 picks the angle: 0 to 3 map to the four distinct constants and 4 to 14
		// all use 1.5, e.g. the seventh call (mCount 6) gives 1.5 degrees.
		int i = mCount++;
		i = i % 15;
		float curAngle;
		if (i == 0) {
			curAngle = DEGREE_0;
		} else if (i == 1) {
			curAngle = DEGREE_1;
		} else if (i == 2) {
			curAngle = DEGREE_2;
		} else if (i == 3) {
			curAngle = DEGREE_3;
		} else {
			curAngle = DEGREE_4;
		}
		// 摆动动画
		final RotateAnimation swingA = new RotateAnimation(curAngle, -curAngle,
				ICON_WIDTH * mDensity / 4, ICON_WIDTH * mDensity / 4);
		// 摆动动画
		final RotateAnimation swingB = new RotateAnimation(-curAngle, curAngle,
				ICON_HEIGHT * mDensity / 4, ICON_HEIGHT * mDensity / 4);
		swingA.setDuration(ANIMATION_DURATION);
		swingB.setDuration(ANIMATION_DURATION);
		swingA.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each swing starts the other while mStartShake holds, giving an endless wobble;
				// once it is false, the chain ends after the current swing.
				if (mStartShake) {
					swingA.reset();
					v.startAnimation(swingB);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		swingB.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mStartShake) {
					swingB.reset();
					v.startAnimation(swingA);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		v.startAnimation(swingA);

	}
	
	
	/**
	 * 获取票据
	 * @return
	 */
	private String getTicket() {
		// Returns null when no user info is stored.
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if (user != null) {
			ticket = user.getTicket();
		}
		return ticket;
	}
	
	
	/**
	 * 返回键
	 * @return 
	 */
	public boolean backPressed() {
		boolean result = false;
		// Returns true only when it left delete mode, so the caller can treat the back press as
		// handled.
		if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {
			mGridViewAdapter.setDeleteStatus(false);
			mHandler.sendEmptyMessage(STOP_SHAKE);
			mGridViewAdapter.notifyDataSetChanged();
			result = true;
		} 
		return result;
	}

}
