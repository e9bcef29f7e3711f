/*
 * Shows the user's viewing history as channel bookmarks plus VOD bookmarks grouped by day, read
 * from a local database when no user is logged in and from the user-center service otherwise. Both
 * sources post their list to mHandler tagged TYPE_DATA_CHANNEL or TYPE_DATA_VOD. The handler fills
 * mChannelDatas or mVodDatas, which initData creates, and then rebuilds the adapter or shows the
 * empty view. Loading reruns on every onResume. The right title-bar button opens a confirmation
 * dialog, and confirming deletes every shown record using IDs taken from the adapter.
 */
package com.belnelia.ffk.vod.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.vod.adapter.HistoryRecordAdapter;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.HistoryVodItem;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = HistoryRecordActivity.class.getName();
	private ListView mListView;
	private List<BookMark> mChannelDatas;
	private List<HistoryVodItem> mVodDatas;
	private HistoryRecordAdapter mAdapter;
	private Dialog mDialog;
	private List<Calendar> mDates;
	private List<BookMark> mTodayDatas;
	private List<BookMark> mYestodayDatas;
	private List<BookMark> mMoreDatas;
	private final int TYPE_DATA_CHANNEL = 10001;
	private final int TYPE_DATA_VOD = 10002;
	private FrameLayout mFlTitlebar;
	private LinearLayout mEmptyContainer;
	private TextView mEmptyText;

	/**
	 * Built without a Looper, so it binds to the thread that constructs the activity, and every
	 * list and view update below runs on that thread. Each load sends two messages, one channel
	 * and one VOD, so the adapter is rebuilt once per message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg != null) {
				switch (msg.what) {
				case TYPE_DATA_CHANNEL:
					// The lists are cleared before refilling so that a reload from onResume
					// replaces the previous results instead of appending to them.
					if(!SKTextUtil.isNull(mChannelDatas)){
						mChannelDatas.clear();
					}
					List<BookMark> channelDatas = (List<BookMark>) msg.obj;
					if(!SKTextUtil.isNull(channelDatas)) {
						mChannelDatas.addAll(channelDatas);
					}
					break;
				case TYPE_DATA_VOD:
					if(!SKTextUtil.isNull(mVodDatas)) {
						mVodDatas.clear();
					}
					List<BookMark> vodDatas = (List<BookMark>) msg.obj;
					if(!SKTextUtil.isNull(vodDatas)) {
						// Two Calendars are expected, index 0 used as yesterday and index 1 as
						// today; any other size leaves mVodDatas empty.
						mDates = SKTimeUtils.getTime(1, 0);
						if(!SKTextUtil.isNull(mDates) && mDates.size() == 2) {
							String yestoday = SKTimeUtils.getDateDD(mDates.get(0).getTime());
							String today = SKTimeUtils.getDateDD(mDates.get(1).getTime());
							mTodayDatas = new ArrayList<BookMark>();
							mYestodayDatas = new ArrayList<BookMark>();
							mMoreDatas = new ArrayList<BookMark>();
							// Days are matched by comparing getDateDD strings rather than
							// timestamps. For example, one bookmark from today and two from a week
							// ago give a today section with 1 item and an older section with 2,
							// and no yesterday header.
							for (BookMark bookMark : vodDatas) {
								long dataTime = bookMark.getTime();
								Date date = new Date(dataTime);
								String dataTimeDD = SKTimeUtils.getDateDD(date);
								if(yestoday.equals(dataTimeDD)) {
									mYestodayDatas.add(bookMark);
								} else if(today.equals(dataTimeDD)) {
									mTodayDatas.add(bookMark);
								} else {
									mMoreDatas.add(bookMark);
								}
							}
							// Sections are appended in the fixed order today, yesterday, older,
							// and empty sections are skipped, so the adapter never receives an
							// empty group.
							if(!SKTextUtil.isNull(mTodayDatas)) {
								mVodDatas.add(new HistoryVodItem(getString(R.string.record_today),mTodayDatas));
							}
							if(!SKTextUtil.isNull(mYestodayDatas)) {
								mVodDatas.add(new HistoryVodItem(getString(R.string.record_yestoday),mYestodayDatas));
							}
							if(!SKTextUtil.isNull(mMoreDatas)) {
								mVodDatas.add(new HistoryVodItem(getString(R.string.record_more_last),mMoreDatas));
							}
						}
					}
					break;
				default:
					break;
				}
				// This runs after either message type, so a channel reply alone is enough to show
				// the list, even before the VOD reply has arrived.
				if(!SKTextUtil.isNull(mChannelDatas) || !SKTextUtil.isNull(mVodDatas)) {
					mListView.setVisibility(View.VISIBLE);
					mTvRight.setVisibility(View.VISIBLE);
					mAdapter = new HistoryRecordAdapter(HistoryRecordActivity.this,mChannelDatas,mVodDatas);
					mListView.setAdapter(mAdapter);
				} else if(SKTextUtil.isNull(mChannelDatas) && SKTextUtil.isNull(mVodDatas)) {
					mEmptyContainer.setVisibility(View.VISIBLE);
					mEmptyText.setText(getString(R.string.self_record_quickly));
					mListView.setVisibility(View.GONE);
					mTvRight.setVisibility(View.GONE);
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_history_record);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.history_record_fl_titlebar);
		mListView = (ListView) findViewById(R.id.history_record_listview);
		mEmptyContainer = (LinearLayout) findViewById(R.id.favorite_empty_view);
		mEmptyContainer.setVisibility(View.GONE);
		mEmptyText = (TextView) findViewById(R.id.tv_empty);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlBack.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.history_record);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));

		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.clean_empty));
		mTvRight.setTextColor(getResources().getColor(R.color.common_text_selected));
	}

	@Override
	protected void initData() throws Exception {
		mVodDatas = new ArrayList<HistoryVodItem>();
		mChannelDatas = new ArrayList<BookMark>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBookMarks();
	}

	private void getBookMarks() {
		// Login state picks the source once per load, and both types always come from the same
		// source.
		if (!Session.getInstance().isLogined()) {
			getBookMarksFromDB("channel");
			getBookMarksFromDB("vod");
		} else {
			getBookMarksFromNet("channel");
			getBookMarksFromNet("vod");
		}
	}
	
	private void getBookMarksFromDB(String type) {
		if(!SKTextUtil.isNull(type)) {
			if(type.equals("channel")) {
				// The ChannelInfo/"0" template selects which stored type the query returns, and
				// the VOD branch uses its own AssetInfo/"2" template. Offset 0 with
				// Integer.MAX_VALUE as the count fetches every stored row.
				BookMarkAndFavorite bookMark = new BookMarkAndFavorite(new ChannelInfo(), "0");
				List<BookMarkAndFavorite> channelList = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0,
						Integer.MAX_VALUE, "time", true, bookMark);
				List<BookMark> bookMarks = new ArrayList<BookMark>();
				for (BookMarkAndFavorite bookMarkAndFavorite : channelList) {
					// Channel entries copy no time value, because only VOD entries are grouped by
					// day.
					BookMark mark = new BookMark();
					mark.setObjId(bookMarkAndFavorite.getObjId());
					mark.setName(bookMarkAndFavorite.getName());
					mark.setIconUrl(bookMarkAndFavorite.getIconUrl());
					mark.setLogoUrl(bookMarkAndFavorite.getLogoUrl());
					mark.setCommand(bookMarkAndFavorite.getCommand());
					mark.setOpMode(bookMarkAndFavorite.getOpMode());
					mark.setOpFileUrl(bookMarkAndFavorite.getOpFileUrl());
					bookMarks.add(mark);
				}
				Message msg = mHandler.obtainMessage(TYPE_DATA_CHANNEL, bookMarks);
				mHandler.sendMessage(msg);
			} else if(type.equals("vod")) {
				BookMarkAndFavorite bookMark = new BookMarkAndFavorite(new AssetInfo(), "", "2");
				List<BookMarkAndFavorite> vodList = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0,
						Integer.MAX_VALUE, "time", true, bookMark);
				List<BookMark> bookMarks = new ArrayList<BookMark>();
				for (BookMarkAndFavorite bookMarkAndFavorite : vodList) {
					BookMark mark = new BookMark();
					mark.setObjId(bookMarkAndFavorite.getObjId());
					// Time must be copied because the handler sorts VOD entries into today,
					// yesterday and older by this value.
					mark.setTime(bookMarkAndFavorite.getTime());
					mark.setChapters(bookMarkAndFavorite.getCurrentChapters());
					mark.setName(bookMarkAndFavorite.getName());
					mark.setIconUrl(bookMarkAndFavorite.getIconUrl());
					mark.setLogoUrl(bookMarkAndFavorite.getLogoUrl());
					mark.setCommand(bookMarkAndFavorite.getCommand());
					mark.setOpMode(bookMarkAndFavorite.getOpMode());
					mark.setOpFileUrl(bookMarkAndFavorite.getOpFileUrl());
					bookMarks.add(mark);
				}
				Message msg = mHandler.obtainMessage(TYPE_DATA_VOD, bookMarks);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * A page size of Integer.MAX_VALUE with page 1 asks the server for the whole history in one
	 * request.
	 */
	private void getBookMarksFromNet(final String type) {
		UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
		parameters.setType(type);
		parameters.setPageSize(Integer.MAX_VALUE);
		parameters.setPage(1);
		parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
		SKUserCenterAgent.getInstance().getBookmarkList(null, parameters, HttpMethod.GET, new RequestListener() {

			@Override
			public void onError(SKError error) {
				SKLog.e(error.toString());
				mEmptyContainer.setVisibility(View.VISIBLE);
				mEmptyText.setText(getString(R.string.net_wrong));
				mListView.setVisibility(View.GONE);
				mTvRight.setVisibility(View.GONE);
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (!SKTextUtil.isNull(jsonBean)) {
					// A reply that fails checkResult posts no message, so that type keeps whatever
					// the previous load left in its list.
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						BookMarksJson json = (BookMarksJson) jsonBean;
						List<BookMark> bookMarkList = json.getResult();
						if("channel".equals(type)) {
							Message msg = mHandler.obtainMessage(TYPE_DATA_CHANNEL, bookMarkList);
							mHandler.sendMessage(msg);
						} else if("vod".equals(type)) {
							Message msg = mHandler.obtainMessage(TYPE_DATA_VOD, bookMarkList);
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		});

	}

	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == mFlBack.getId()) {
			this.finish();
		} else if (view.getId() == mTvRight.getId()) {
			try {
				showDialog();
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			}
		}
	}

	private void showDialog() throws Exception {
		// The dialog is only built when none exists, and onDismiss nulls the field, so repeated
		// taps never stack dialogs and each later tap builds a fresh one.
		if(mDialog == null) {
			mDialog = new Dialog(this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 一定要写在setContentView之前
			mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
			// Because the dialog is not cancelable, back-press and outside taps do nothing; it
			// closes only through the cancel button or deleteSuccess.
			mDialog.setCancelable(false);
			mDialog.setContentView(R.layout.app_sure_delete_dialog);

			TextView title = (TextView) mDialog.findViewById(R.id.dialog_txt);
			title.setText(getString(R.string.delete_all_record));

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
					cleanAllRecord();
				}
			});

			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null ;
				}
			});
			
			mDialog.show();
		}

	}
	
	/**
	 * Offline, both database deletes run before the results are combined, so a channel failure
	 * does not skip the VOD delete, but the success view appears only when both succeed. Online,
	 * the IDs come from the adapter; if there are none, nothing is sent and the dialog stays open.
	 */
	public void cleanAllRecord() {
		if (!Session.getInstance().isLogined()) {
			boolean isChannelDelete = cleanChannelDBRecord();
			boolean isVodDeleste = cleanVodDBRecord();
			if(isChannelDelete && isVodDeleste) {
				deleteSuccess();
			}
		} else {
			String ids = "" ;
			if(mAdapter != null) {
				ids = mAdapter.getBookMarkIDs();
			}
			if(!SKTextUtil.isNull(ids)) {
				BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
				parameters.setId(ids);
				parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
				SKUserCenterAgent.getInstance().bookmark_delete(null, parameters, HttpMethod.GET, new RequestListener() {
					
					// Only onComplete is handled here, so a failed delete leaves the dialog and
					// list as they are.
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if(bol) {
							deleteSuccess();
						}
					}
				});
				
			}
		}
	}
	
	private boolean cleanChannelDBRecord() {
		String channelObjIDs = "" ;
		if(mAdapter != null) {
			channelObjIDs = mAdapter.getChannelBookMarkObjIDs();
		}
		boolean isChannelClean = true ;
		if(!SKTextUtil.isNull(channelObjIDs)) {
			// Object IDs arrive as one ';'-separated string. The non-short-circuit & attempts
			// every delete: for "a;b" with a failing, b is still deleted and the result is false.
			// An empty string returns true.
			String[] channels = channelObjIDs.split(";");
			for (String objId : channels) {
				ChannelInfo channelInfo = new ChannelInfo();
				channelInfo.setChannelID(objId);
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "0");
				isChannelClean = isChannelClean & BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
			}
		}
		return isChannelClean;
	}
	
	private boolean cleanVodDBRecord() {
		String vodObjIDs = "" ;
		if(mAdapter != null) {
			vodObjIDs = mAdapter.getVodBookMarkObjIDs();
		}
		boolean isVodClean = true;
		if(!SKTextUtil.isNull(vodObjIDs)) {
			String[] vods = vodObjIDs.split(";");
			for (String objId : vods) {
				AssetInfo assetInfo = new AssetInfo();
				assetInfo.setResourceCode(objId);
				// The "", "2" arguments match the template used when reading VOD rows, so deletes
				// target the same stored type that the list was read from.
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
				isVodClean = isVodClean & BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
			}
		}
		return isVodClean;
	}
	
	private void deleteSuccess() {
		if(mDialog != null) {
			mDialog.dismiss();
		}
		// Blanks the last-played VOD name and set preferences so that nothing elsewhere still
		// points at cleared history.
		SKSharePerfance.getInstance().putString("LAST_VOD_NAME","");
		SKSharePerfance.getInstance().putString("LAST_VOD_SET","");
		SKToast.makeTextShort(this, getString(R.string.clean_success));
		mEmptyContainer.setVisibility(View.VISIBLE);
		mEmptyText.setText(getString(R.string.self_record_quickly));
		mListView.setVisibility(View.GONE);
		mTvRight.setVisibility(View.GONE);
	}

}
