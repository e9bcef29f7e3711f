package com.belnelia.ffk;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.belnelia.enums.PackageType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.utils.FileUtils;
import com.belnelia.ffk.vod.db.NetworkVideoBookMarkDBHelper;
import com.belnelia.ffk.vod.db.NetworkVideoSearchHistoryDBHelper;
import com.belnelia.transport.datareport.db.DataReportDBHelper;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.iepg.db.BookMarkAndFavoriteDBHelper;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.searchengine.db.SearchHistoryDBHelper;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.db.DatabaseManager;
import com.belnelia.util.db.PushMsgDBHelper;
import com.belnelia.util.db.RemoteDeviceDBHelper;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookDBHelper;
import com.belnelia.util.log.SKLog;
import com.galtedex.multiscreen.devicelist.db.DeviceListHistoryDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The application: holds the process-wide state that activities, services and agents share, opens
 * the database and its helpers, and configures the service agents and the logs at start.
 */
public class BaseApplication extends Application {

	/** Model name of the F1 device; the mirroring screens compare MODEL with it. */
	public static final String MODEL_GALTEDEX_F1 = "GALTEDEX F1";
	/** Model of the phone this runs on. */
	public static final String MODEL = Build.MODEL;

	/** Event bus of the whole app; subscribers receive on onEventMainThread. */
	public static EventBus eventBus = new EventBus();

	private static BaseApplication instance;
	private static Context context;
	private static Handler handler;

	/** Server time minus phone time, in seconds; set by SKManager from the server's system time. */
	public static long deltatime = 0;

	/** Channel id sent with search and app requests; the box reports it once connected. */
	public static String channelId = "belnelia";
	public static PackageType packageType = PackageType.BASE;

	/** Downloads and installs on the box, by package name. */
	public static Map<String, DownloadInfo> appDownloads = new HashMap<String, DownloadInfo>();
	/** Cached reservations, loaded from bookDBHelper by BookUtil. */
	public static List<Book> bookListinfos;
	/** Programme now on air, by channel resource code. */
	public static Map<String, ProgramInfo> mLiveProgramMaps = new HashMap<String, ProgramInfo>();
	/** Data versions from the server, keyed "type|objectID". */
	public static Map<String, Integer> dataVersion = new HashMap<String, Integer>();

	/** Box and network settings read from a scanned pairing code. */
	public static String hasDeviceWifi;
	public static String deviceSSID;
	public static String deviceWifiPwd;
	public static String deviceIP;
	public static String routeSSID;
	public static String routePwd;
	public static String accountId;
	public static String accountPwd;

	public static NetworkInfo.DetailedState wifiState;
	public static String curWifiSSID;

	public static boolean isUpdating = false;
	public static boolean isYaHa = false;
	/** When mirroring last stopped, in server time millis. */
	public static long stopMomokanTime = 0;

	public static BookMarkAndFavoriteDBHelper bookMarkAndFavoriteDBHelper;
	public static BookDBHelper bookDBHelper;
	public static PushMsgDBHelper pushMsgDBHelper;
	public static DataReportDBHelper dataReportDBHelper;
	public static DeviceListHistoryDBHelper deviceListHistoryDBHelper;
	public static RemoteDeviceDBHelper remoteDeviceDBHelper;
	public static SearchHistoryDBHelper searchHistoryDBHelper;
	public static NetworkVideoBookMarkDBHelper networkVideoBookMarkDBHelper;
	public static NetworkVideoSearchHistoryDBHelper networkVideoSearchHistoryDBHelper;

	/** Log levels (android.util.Log values) of ILog and SKLog, as SystemSettingActivity sets them. */
	public int ILOGLEVEL = Log.ERROR;
	public int SKLOGLEVEL = Log.ERROR;

	/** First programme type id, the one TVDetailsActivity relates programmes by. */
	public String relateTypeId;

	/** What was last opened on the TV (a ChannelInfo, AppDetail or AssetSimple), or null. */
	private Object curOpendOnTVObj;
	private long opendOnTvTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		handler = new Handler();
		packageType = PackageType.getEnum(getPackageName());
		// Each start gets its own bus and reloads reservations from its database, also when a
		// test host starts the app again in the same process.
		eventBus = new EventBus();
		bookListinfos = new ArrayList<Book>();

		SKSharePerfance sp = SKSharePerfance.getInstance();
		ILOGLEVEL = sp.getInt("ILOGLEVEL", ILOGLEVEL);
		SKLOGLEVEL = sp.getInt("SKLOGLEVEL", SKLOGLEVEL);
		initLogConfigure();
		// The channel id the box last reported, kept by SKDeviceAdapter.
		channelId = sp.getString("channelId", "belnelia");

		DatabaseManager databaseManager = new DatabaseManager(this);
		databaseManager.open();
		SQLiteDatabase db = DatabaseManager.mSQLiteDatabase;

		SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();
		config.setContext(context);
		// The version type SystemSettingActivity saved; WK, the agents' own default, until then.
		config.setCustomType(VersionType.getEnum(sp.getInt("VersionType", VersionType.WK.getValue())));
		config.setSqLiteDatabase(db);

		bookMarkAndFavoriteDBHelper = new BookMarkAndFavoriteDBHelper(db);
		bookDBHelper = new BookDBHelper(db);
		pushMsgDBHelper = new PushMsgDBHelper(db);
		dataReportDBHelper = new DataReportDBHelper(db);
		deviceListHistoryDBHelper = new DeviceListHistoryDBHelper(db);
		remoteDeviceDBHelper = new RemoteDeviceDBHelper(db);
		searchHistoryDBHelper = new SearchHistoryDBHelper(db);
		networkVideoBookMarkDBHelper = new NetworkVideoBookMarkDBHelper(db);
		networkVideoSearchHistoryDBHelper = new NetworkVideoSearchHistoryDBHelper(db);
	}

	/**
	 * Applies ILOGLEVEL and SKLOGLEVEL to the two logs, keeping 30 days of log files.
	 */
	public void initLogConfigure() {
		ILog.configure(true, ILOGLEVEL, FileUtils.getExternalStoragePath() + "Log/cbb/", 30);
		SKLog.configure(true, SKLOGLEVEL, FileUtils.getExternalStoragePath() + "Log/", 30);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	/** A handler on the main thread. */
	public static Handler getHandler() {
		return handler;
	}

	/** The version type the service agents send, as SystemSettingActivity saves it. */
	public static VersionType getVersionType() {
		return SKServiceAgentConfig.getInstance().getCustomType();
	}

	/** The phone's time corrected by the offset to the server's time, in milliseconds. */
	public static long getCurrentTimeMills() {
		return System.currentTimeMillis() + deltatime * 1000;
	}

	public Object getCurOpendOnTVObj() {
		return curOpendOnTVObj;
	}

	/** Records what is now open on the TV, and when, so heartbeats right after a push are ignored. */
	public void setCurOpendOnTVObj(Object curOpendOnTVObj) {
		this.curOpendOnTVObj = curOpendOnTVObj;
		this.opendOnTvTime = getCurrentTimeMills();
	}

	public long getOpendOnTvTime() {
		return opendOnTvTime;
	}
}
