/*
 * Holds one process-wide set of transport settings (timeout, terminal type, resolution, version,
 * zip and hint flags, LAN mode), the URL sets used for response caching, and the SQLite database
 * that stores the cache. getInstance lazily creates the single instance, and callers read or
 * change it through its public fields or the accessors. getCityCode reads shared preferences on
 * every call, and the cityCode field is only its last default. The database is supplied through
 * setSqLiteDatabase, which prepares the cache table and prunes old rows before keeping it.
 */
package com.belnelia.transport.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.db.CacheManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.HashSet;
import java.util.Set;

public class SKServiceAgentConfig {
	/**
	 * Volatile, so a thread that passes the unsynchronised first check in getInstance sees a fully
	 * constructed instance.
	 */
	private volatile static SKServiceAgentConfig agentConfig;
	public Context context = null;
	public boolean openHint = false;
	public boolean openChecKout = false;

	public int timeout = 20000;
	public TerminalType terminalType = TerminalType.PHONE;
	public boolean zip = false;
	public String resolution = "1280*720";
	public String version = "V002";
	public Set<String> cacheUrls = new HashSet<String>();
	public Set<String> cacheNoUpdateUrls = new HashSet<String>();
	public Set<String> extranetAuthSet = new HashSet<String>();

	public boolean isLAN = false;
	private VersionType customType = VersionType.WK;
	private String cityCode = "0";
	public SQLiteDatabase sqLiteDatabase;
	public int cacheSaveDays = 30;

	private SKServiceAgentConfig() {
	}

	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the second
	 * check stops two racing threads from each creating one.
	 */
	public static SKServiceAgentConfig getInstance() {
		if (agentConfig == null) {
			synchronized (SKServiceAgentConfig.class) {
				if (agentConfig == null) {
					agentConfig = new SKServiceAgentConfig();
				}
			}
		}
		return agentConfig;
	}

	public int getTimeout() {
		return timeout;
	}

	public VersionType getCustomType() {
		return customType;
	}

	public void setCustomType(VersionType customType) {
		this.customType = customType;
	}

	/**
	 * Resolution order is the "citycodeConfig" preference, then a fixed code for the FFK version
	 * type, then the "city_code" preference with the cityCode field ("0") as default. A later step
	 * runs only when SKTextUtil.isNull flags the value from the first step.
	 */
	public String getCityCode() {
		String citycode = SKSharePerfance.getInstance().getString(
				"citycodeConfig", "");
		if (SKTextUtil.isNull(citycode)) {
			if(VersionType.FFK.equals(BaseApplication.getVersionType())){
				citycode = "0755999";
			}else
				citycode = SKSharePerfance.getInstance().getString("city_code", cityCode);
		}
		return citycode;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void addCacheUrls(String url) {
		cacheUrls.add(url);
	}

	public Set<String> getExtranetAuthSet() {
		return extranetAuthSet;
	}

	public void addExtranetAuthSet(String extranetAuth) {
		extranetAuthSet.add(extranetAuth);
	}

	public boolean getLAN() {
		return isLAN;
	}

	public void setLAN(boolean isLAN) {
		this.isLAN = isLAN;
	}

	public void addCacheUrls(Set<String> set) {
		cacheUrls.addAll(set);
	}

	public SQLiteDatabase getSqLiteDatabase() {
		return sqLiteDatabase;
	}

	/**
	 * The table is created before cleanCacheByDate so the purge has a table to work on. The purge
	 * uses the current cacheSaveDays, so setCacheSaveDays must be called first for a new retention
	 * period to apply here. The field is assigned only after both steps, so if execSQL throws or
	 * the argument is null, the previous database stays in place.
	 */
	public void setSqLiteDatabase(SQLiteDatabase sqLiteDatabase) {
		String sql = "CREATE TABLE IF NOT EXISTS cache(" +
				" _id integer primary key," +
				"cacheUrl varchar," +
				"cacheData varchar," +
				"cacheTime varchar)";
		sqLiteDatabase.execSQL(sql);
		CacheManager.cleanCacheByDate(sqLiteDatabase, getCacheSaveDays());
		this.sqLiteDatabase = sqLiteDatabase;
	}

	public int getCacheSaveDays() {
		return cacheSaveDays;
	}

	public void setCacheSaveDays(int cacheSaveDays) {
		this.cacheSaveDays = cacheSaveDays;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean getOpenHint() {
		return openHint;
	}

	public void setOpenHint(boolean openhint) {
		this.openHint = openhint;
	}

	public boolean getOpenChecKout() {
		return openChecKout;
	}

	public void setOpenChecKout(boolean openCheckOut) {
		this.openChecKout = openCheckOut;
	}

	public boolean getZip() {
		return zip;
	}

	public void setZip(boolean zip) {
		this.zip = zip;
	}
	
	/**
	 * Puts "||" after every entry, including the last: {"a","b"} gives "a||b||" in HashSet order.
	 * A null entry adds just "||", and an empty set gives "".
	 */
	public String getCacheNoUpdateUrls() {
		Set<String> urls = this.cacheNoUpdateUrls;
		String result = "";
		String addMark = "||";
		if (urls != null && !urls.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (String url : urls) {
				url = url == null ? "" : url;
				sb.append(url).append(addMark);
			}
			result = sb.toString();
		}
		return result;
	}
	
	public void addCacheNoUpdateUrls(String url){
		this.cacheNoUpdateUrls.add(url);
	}
	
	/**
	 * urls is the cacheUrls set itself, not a copy, so the merge adds the no-update URLs to
	 * cacheUrls permanently. The result uses the same "||" format as getCacheNoUpdateUrls.
	 */
	public String getCacheUrls() {
		Set<String> urls = this.cacheUrls;
		if (!SKTextUtil.isNull(this.cacheNoUpdateUrls)) {
			urls.addAll(this.cacheNoUpdateUrls);
		}
		String result = "";
		String addMark = "||";		
		if (urls != null && !urls.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (String url : urls) {
				url = url == null ? "" : url;
				sb.append(url).append(addMark);
			}
			result = sb.toString();
		}
		return result;
	}
}
