/*
 * Stores and reads cached response strings in the cache table through static methods that each
 * take an open SQLiteDatabase from the caller. Rows are keyed by URL and stamped with the current
 * time as text. Reads take the newest row for a URL, and cleanup deletes rows whose stamp sorts
 * before a cutoff day. Database errors are caught and logged rather than thrown.
 */
package com.belnelia.transport.framework.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CacheManager {

    /**
     * 根据URL获取缓存,不存在时返回空串,出错时返回null
     *
     * @param database
     * @param url
     * @return
     */
    public static String getCacheByUrl(SQLiteDatabase database, String url) {
        String result = "";
        Cursor c = null;

        // 缓存中是否存在
        try {
            String cacheSELE = "SELECT  " + CaCheTable.CACHEDATA + " FROM " + CaCheTable.TABLE_NAME + " WHERE "
                    + CaCheTable.CACHEURL + "=? ORDER BY " + CaCheTable.CACHETIME + " DESC";
            SKLog.i("getCacheByUrl:" + cacheSELE + ":::" + url);
            c = database.rawQuery(cacheSELE, new String[]{url});
            // The query selects only cacheData, so this index resolves to the single returned
            // column.
            int index = c.getColumnIndex(CaCheTable.CACHEDATA);
            // With rows sorted newest first, the value returned is the first and newest matching
            // row. With no match nothing is read and "" is returned.
            if (c.moveToFirst()) {
                result = c.getString(index);
            }
            c.close();

            SKLog.v(url + "=" + result);
        } catch (Exception e) {
            SKLog.d(e);
            // c is still null if rawQuery itself threw, so only a cursor that was actually opened
            // is closed.
            if (c != null) {
                c.close();
            }
            result = null;
        }
        return result;
    }

    /**
     * 更新缓存
     *
     * @param database
     * @param url
     * @param dataJson
     */
    public static void updateCacheByUrl(SQLiteDatabase database, String url, String dataJson) {
        try {
            // The zero-padded pattern keeps the text order of stamps in step with time order,
            // which the ORDER BY in getCacheByUrl and the cleanup comparison depend on.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            String date = df.format(new Date());// new Date()为获取当前系统时间
            // The timestamp is written into the SQL text while the data and URL are bound as
            // arguments. Every row with this URL is overwritten, and if no row exists nothing
            // changes, so a new URL needs insertCache.
            String cacheUpdate = "UPDATE " + CaCheTable.TABLE_NAME + " SET " + CaCheTable.CACHEDATA + "=?," + CaCheTable.CACHETIME + "='"
                    + date
                    + "' WHERE " + CaCheTable.CACHEURL + "=?";
            String[] objects = {dataJson, url};
            SKLog.v("updateCacheByUrl:" + cacheUpdate);
            database.execSQL(cacheUpdate, objects);
        } catch (SQLException e) {
            SKLog.d(e);
        }
    }

    /**
     * 插入新缓存
     *
     * @param database
     * @param url
     * @param dataJson
     */
    public static void insertCache(SQLiteDatabase database, String url, String dataJson) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            String date = df.format(new Date());// new Date()为获取当前系统时间

            ContentValues values = new ContentValues();
            values.put(CaCheTable.CACHEDATA, dataJson);
            values.put(CaCheTable.CACHEURL, url);
            values.put(CaCheTable.CACHETIME, date);
            // This always adds a row, even when the URL already exists; getCacheByUrl then returns
            // the row with the latest cacheTime. _id is omitted so SQLite assigns the integer
            // primary key.
            database.insert(CaCheTable.TABLE_NAME, null, values);
        } catch (Exception e) {
            SKLog.d(e);
        }
    }

    /**
     * 清除缓存
     *
     * @param database
     * @param time     距离当前的天数
     */
    public static void cleanCacheByDate(SQLiteDatabase database, int time) {
        try {
            GregorianCalendar beforeTime = (GregorianCalendar) Calendar.getInstance();
            beforeTime.setTime(new Date());
            // Example: time = 7 moves the calendar seven days back from now; time = 0 keeps today,
            // and a negative value moves forward.
            beforeTime.add(Calendar.DATE, -time);

            String strTime = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            strTime = dateFormat.format(beforeTime.getTime());

            // The cutoff has only a date part, while stored stamps also carry a time. Text
            // comparison therefore deletes rows from days before the cutoff day, and rows from the
            // cutoff day itself sort after it and stay.
            String sql = "DELETE FROM " + CaCheTable.TABLE_NAME + " WHERE " + CaCheTable.CACHETIME + " < '" + strTime + "'";
            SKLog.v("cleanCacheByDate:" + sql);
            database.execSQL(sql);
        } catch (SQLException e) {
            SKLog.d(e);
        }
    }
}
