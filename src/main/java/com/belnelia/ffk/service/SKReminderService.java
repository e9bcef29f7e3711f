/*
 * Polls the stored list of booked programmes every ten seconds and posts a notification for each
 * one due to begin within a minute, then removes it from the shared list and the database. Each
 * start command clears the shared list, restarts the timer, reloads bookings on a worker thread
 * and, for a logged-in user with a ticket, uploads locally stored bookmarks and favorites. The
 * timer thread only reloads data and posts a message, so the check and the notifications run on
 * the Handler's thread. BaseApplication.bookListinfos is shared state, read and changed while
 * holding that list's own lock.
 */
package com.belnelia.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SKReminderService extends Service{
	/**
	 * Period between timer runs in milliseconds; the first run waits a separate fixed 10000 ms.
	 */
	private int SLEEP_TIME = 10 * 1000;
	/**
	 * Notify window in milliseconds. A booking whose begin time minus now is at most 60000 is
	 * notified, including negative differences for programmes already started.
	 */
	private int NOT_TIME = 60 * 1000;
	private Map<String, String> notBook = new HashMap<String, String>();
	private NotificationManager mNotificationManager;
	/**
	 * Small icon used for every reminder notification.
	 */
	private int icon = R.mipmap.ic_logo_small;
	private String TAG = "SKReminderService";

	@Override
	public void onCreate() {
		SKManager.getPram(this, "serverConfig");
		SKManager.getCityCode(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Fetched on every start. The timer's first run comes 10 s after scheduling, so
		// sendNotification finds the manager already set.
		this.mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notBook.clear();
		// queryBookList reloads only an empty list, so clearing it here forces a fresh read from
		// the database.
		BaseApplication.bookListinfos.clear();
		// stopSyncStatus runs first inside this call, so repeated start commands replace the timer
		// instead of stacking several.
		syncStatusWithRepeats();

		// Loads bookings at once on a worker thread instead of waiting ten seconds for the first
		// timer run.
		new Thread() {
			@Override
			public void run() {
				queryBookList();
			}
		}.start();

		// Uploads need the user's ticket, so they run only for a logged-in user whose ticket is
		// not empty.
		if (Session.getInstance().isLogined()) {
			User user = Session.getInstance().getUserInfo();
			if (user != null && !SKTextUtil.isNull(user.getTicket())) {
				updateLocalData(user);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start commands.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * Message code the timer task posts to ask for a booking check.
	 */
	private int MESSAGE_CHECK_WILL_START = 1;
	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructs the
	 * service. checkBookStart and sendNotification therefore never run on the timer thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_CHECK_WILL_START) {
				// Any exception from a booking is caught here so one bad entry cannot end message
				// handling.
				try {
					if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
						checkBookStart();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	private Timer mTimer = null;
	private TimerTask mTask = null;

	
	/**
	 * Cancels and drops both timer and task; it does nothing when nothing is scheduled, and
	 * afterwards syncStatusWithRepeats can schedule anew.
	 */
	public void stopSyncStatus(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if(mTask != null){
			mTask.cancel();
			mTask = null;
		}
	}
	
	public void syncStatusWithRepeats(){
		stopSyncStatus();
		mTask = new TimerTask() {
			@Override
			public void run() {
				queryBookList();
				mHandler.sendEmptyMessage(MESSAGE_CHECK_WILL_START);
			}
		};
		// The true argument makes the timer thread a daemon, so it does not keep the process alive
		// on its own.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 10000L, SLEEP_TIME);
	}


	/**
	 * Reads bookings from the database only when SKTextUtil.isNull reports the shared list empty;
	 * the second test inside the lock skips the clear when another thread has already emptied it.
	 */
	private void queryBookList() {
		try {
			if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
				synchronized (BaseApplication.bookListinfos) {
					if(!SKTextUtil.isNull(BaseApplication.bookListinfos)){
						BaseApplication.bookListinfos.clear();
					}
					// The shared field is replaced by the query result rather than refilled in
					// place.
					BaseApplication.bookListinfos = BaseApplication.bookDBHelper.queryBookListByTicket(null, null, null);
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * Walks the list from its last index down so that removing the current entry does not shift
	 * any entry still to be visited. Example with now at 12:00:00: a booking at 12:00:45 gives
	 * 45000 ≤ 60000 and is notified; one at 12:01:30 gives 90000 and waits, being caught on a
	 * later run once the gap falls to 60000 or less.
	 */
	private void checkBookStart() {
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			synchronized (BaseApplication.bookListinfos) {
				for (int len = BaseApplication.bookListinfos.size() - 1; len >= 0; len--) {
					Book book = BaseApplication.bookListinfos.get(len);
					if (!TextUtils.isEmpty(book.getBeginTime())) {
						String str_books = book.getBeginTime().trim();
						// Begin time is trimmed and parsed to milliseconds, then compared with
						// BaseApplication's current time rather than the system clock.
						long str_int_books = SKDateUtil.dealTimeToMillis(str_books);
						long str_int_systime = BaseApplication.getCurrentTimeMills();
						if((str_int_books - str_int_systime) <= NOT_TIME){
							sendNotification(book);
							// 从列表中将预约的节目删除掉，已经预约的数据不再预约
							BaseApplication.bookListinfos.remove(book);
							//从数据库中将预约的数据清除掉
							BaseApplication.bookDBHelper.delete(book.getProgramId(), book.getChannelID(), book.getResourceCode());
						}
					}
				}
			}
		}
	}

	/**
	 * 系统推送通知
	 * 
	 * @param book
	 */
	private synchronized void sendNotification(Book book) {
		if (book == null)
			return;
		String beginTime = "";
		try {
			// For a begin time of the form yyyy-MM-dd HH:mm:ss this keeps index 11 to length minus
			// 3, the HH:mm part. A shorter or null value throws, beginTime stays empty, and the
			// message goes out without a time.
			beginTime = book.getBeginTime().substring(11, book.getBeginTime().length() - 3);
		} catch (Exception e) {
			
		}

		Intent notificationIntent = new Intent(this, TVDetailsActivity.class);
		notificationIntent.putExtra("com.belnelia.ffk.live.resourceCode", book.getResourceCode());
		notificationIntent.putExtra("com.belnelia.ffk.live.name", book.getChannelName());
		notificationIntent.putExtra("com.belnelia.ffk.live.logo_url", book.getChannelPath());
		// Integer.valueOf throws NumberFormatException on a missing or non-numeric id; the ids are
		// then left out and the notification still goes out.
		try {
			notificationIntent.putExtra("com.belnelia.ffk.live.service_id", Integer.valueOf(book.getServiceId()));
			notificationIntent.putExtra("com.belnelia.ffk.live.ts_id", Integer.valueOf(book.getTSID()));
			notificationIntent.putExtra("com.belnelia.ffk.live.network_id", Integer.valueOf(book.getNetworkId()));
		} catch (Exception e) {
			SKLog.e(e);
		}
		// The program id serves as request code, so each program gets its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extras when the same id is reused.
		PendingIntent contentIntent = PendingIntent.getActivity(this, book.getProgramId(), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		SKLog.d(TAG, "NotificationManager send Notification");
		// Text reads channel name, a colon, event name, the clock time, then the Chinese phrase
		// for starting soon.
		String msg = book.getChannelName() + ":" + book.getEventName() + beginTime + " 即将播放";

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
		.setTicker(getResources().getString(R.string.live_notify_tips))
		.setContentTitle(getResources().getString(R.string.live_notify_tips))
		.setContentText(msg)
		.setDefaults(Notification.DEFAULT_SOUND)
		.setOngoing(false).setSmallIcon(icon);

		Notification notify = mBuilder.build();
		// Assigning replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so tapping
		// the notification dismisses it.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		// The program id is also the notification id, so a later reminder for the same program
		// replaces the earlier one.
		mNotificationManager.notify(book.getProgramId(), notify);

	}
	/**
	 * Calls updateChannelMarkbook with the user id first, then uploads only when getNetworkType
	 * returns non-null. Type codes map as 0 channel bookmark, 1 channel favorite, 2 vod bookmark,
	 * 3 vod favorite, 4 app bookmark and 5 app favorite; other codes are skipped. Each upload is
	 * asynchronous, and its local row is deleted in the callback.
	 */
	private void updateLocalData(User user) {
		if (user != null) {
			BaseApplication.bookMarkAndFavoriteDBHelper.updateChannelMarkbook(user.getId());
			if (NetworkUtil.getNetworkType(this) != null) {
				List<BookMarkAndFavorite> favorites = BaseApplication.bookMarkAndFavoriteDBHelper
						.findAllBookmarkOrFavorites();
				for (BookMarkAndFavorite favorite : favorites) {
					if ("3".equals(favorite.getChannelHistoryType())) {
						uploadVodFavorites(favorite, user);
					} else if ("2".equals(favorite.getChannelHistoryType())) {
						uploadVodBookmarks(favorite, user);
					} else if ("1".equals(favorite.getChannelHistoryType())) {
						uploadChannelFavorites(favorite, user);
					} else if ("0".equals(favorite.getChannelHistoryType())) {
						uploadChannelBookmarks(favorite, user);
					} else if ("5".equals(favorite.getChannelHistoryType())) {
						uploadAppFavorites(favorite, user);
					} else if ("4".equals(favorite.getChannelHistoryType())) {
						uploadAppBookMarks(favorite, user);
					}
				}
			}
		} 
	}

	/**
	 * App bookmarks go to the server through addFavorite with type app, not addBookmark.
	 */
	private void uploadAppBookMarks(final BookMarkAndFavorite bookMark, final User user) {
		if(bookMark == null || user == null ){
			return;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setName(bookMark.getName());
		parameters.setObjId(bookMark.getObjId());
		parameters.setLogoUrl(bookMark.getLogoUrl());
		parameters.setIconUrl(bookMark.getIconUrl());
		parameters.setTicket(user.getTicket());
		parameters.setType("app");
		parameters.setCustomTypes(bookMark.getCustomTypes());
		SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					// Rebuilds the row with its type code, category and user id to pick the local
					// record to delete; on a failed result the row stays for the next start.
					BookMarkAndFavorite f = new BookMarkAndFavorite(bookMark, "4", "app");
					f.setUserId(user.getId());
					// 将节目从本地收藏中删除
					BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(f);
				}
			}
		});
	}
	/**
	 * Same request as app bookmarks; only the code used to rebuild the local row differs, 5
	 * instead of 4.
	 */
	private void uploadAppFavorites(final BookMarkAndFavorite favorite, final User user) {
		if(favorite == null || user == null){
			return ;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setName(favorite.getName());
		parameters.setObjId(favorite.getObjId());
		parameters.setLogoUrl(favorite.getLogoUrl());
		parameters.setIconUrl(favorite.getIconUrl());
		parameters.setTicket(user.getTicket());
		parameters.setType("app");
		parameters.setCustomTypes(favorite.getCustomTypes());
		SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					BookMarkAndFavorite f = new BookMarkAndFavorite(favorite, "5", "app");
					f.setUserId(user.getId());
					// 将节目从本地收藏中删除
					BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(f);
				}
			}
		});
	}

	/**
	 * Unlike the favorite uploads, vod bookmarks also send the network, transport stream and
	 * service ids, the service id again as data, and the current chapters.
	 */
	private void uploadVodBookmarks(final BookMarkAndFavorite bookMark, final User user) {
		if(bookMark == null || user == null){
			return ;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setTicket(user.getTicket());
		parameters.setType("vod");
		parameters.setName(bookMark.getName());
		parameters.setObjId(bookMark.getObjId());
		parameters.setLogoUrl(bookMark.getLogoUrl());
		parameters.setData(bookMark.getServiceID() + "");
		parameters.setNetworkID(bookMark.getNetworkID());
		parameters.setTsID(bookMark.getTsID());
		parameters.setServiceID(bookMark.getServiceID());
		parameters.setIconUrl(bookMark.getIconUrl());
		parameters.setChapters(bookMark.getCurrentChapters());
		parameters.setCustomTypes(bookMark.getCustomTypes());
		
		SKUserCenterAgent.getInstance().addBookmark(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Like the favorite uploads, the local row is deleted only when checkResult passes.
				if (!BaseJsonBean.checkResult(jsonBean)) {
					return;
				}
				BookMarkAndFavorite favorite = new BookMarkAndFavorite(bookMark, "2", "vod");
				favorite.setUserId(user.getId());
				// 将节目从本地收藏中删除
				BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(favorite);
			}
		});
	}

	/**
	 * Sends only name, object id, logo, icon, ticket and custom types with type vod.
	 */
	private void uploadVodFavorites(final BookMarkAndFavorite favorite, final User user) {
		if(favorite == null || user == null){
			return ;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setName(favorite.getName());
		parameters.setObjId(favorite.getObjId());
		parameters.setLogoUrl(favorite.getLogoUrl());
		parameters.setIconUrl(favorite.getIconUrl());
		parameters.setTicket(user.getTicket());
		parameters.setType("vod");
		parameters.setCustomTypes(favorite.getCustomTypes());
		
		SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					BookMarkAndFavorite f = new BookMarkAndFavorite(favorite, "3", "vod");
					f.setUserId(user.getId());
					// 将节目从本地收藏中删除
					BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(f);
				}

			}
		});
	}

	/**
	 * Sends the same fields as the vod bookmark upload except chapters, with type channel.
	 */
	private void uploadChannelBookmarks(final BookMarkAndFavorite bookMark, final User user) {
		if(bookMark == null || user == null){
			return ;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setTicket(user.getTicket());
		parameters.setType("channel");
		parameters.setName(bookMark.getName());
		parameters.setObjId(bookMark.getObjId());
		parameters.setLogoUrl(bookMark.getLogoUrl());
		parameters.setData(bookMark.getServiceID() + "");
		parameters.setNetworkID(bookMark.getNetworkID());
		parameters.setTsID(bookMark.getTsID());
		parameters.setServiceID(bookMark.getServiceID());
		parameters.setIconUrl(bookMark.getIconUrl());
		parameters.setCustomTypes(bookMark.getCustomTypes());
		SKUserCenterAgent.getInstance().addBookmark(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Deletes only on a successful result, the same as the vod bookmark upload.
				if (!BaseJsonBean.checkResult(jsonBean)) {
					return;
				}
				BookMarkAndFavorite favorite = new BookMarkAndFavorite(bookMark, "0", "channel");
				favorite.setUserId(user.getId());
				// 将节目从本地收藏中删除
				BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(favorite);
			}
		});
	}

	/**
	 * Favorite counterpart of the channel bookmark upload, sending only the basic fields with type
	 * channel.
	 */
	private void uploadChannelFavorites(final BookMarkAndFavorite favorite, final User user) {
		if(favorite == null || user == null ){
			return ;
		}
		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setName(favorite.getName());
		parameters.setObjId(favorite.getObjId());
		parameters.setLogoUrl(favorite.getLogoUrl());
		parameters.setIconUrl(favorite.getIconUrl());
		parameters.setTicket(user.getTicket());
		parameters.setType("channel");
		parameters.setCustomTypes(favorite.getCustomTypes());
		SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					BookMarkAndFavorite f = new BookMarkAndFavorite(favorite, "1", "channel");
					f.setUserId(user.getId());
					// 将节目从本地收藏中删除
					BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(f);
				}
			}
		});
	}
}
