package com.belnelia.transport.framework.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The rules of the reply cache: a miss, a hit, an update, a failure, and clearing by age.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        db = SQLiteDatabase.create(null);
        db.execSQL(CaCheTable.CREATE_TABLE);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void aMissIsEmptyAHitGivesTheDataAndAnUpdateReplacesIt() {
        assertEquals("", CacheManager.getCacheByUrl(db, "a/b{}"));
        CacheManager.updateCacheByUrl(db, "a/b{}", "never stored");
        assertEquals("", CacheManager.getCacheByUrl(db, "a/b{}"));

        CacheManager.insertCache(db, "a/b{}", "{\"ret\":0}");
        assertEquals("{\"ret\":0}", CacheManager.getCacheByUrl(db, "a/b{}"));
        CacheManager.updateCacheByUrl(db, "a/b{}", "{\"ret\":1}");
        assertEquals("{\"ret\":1}", CacheManager.getCacheByUrl(db, "a/b{}"));
    }

    @Test
    public void aFailedReadIsNull() {
        db.execSQL("DROP TABLE " + CaCheTable.TABLE_NAME);
        assertNull(CacheManager.getCacheByUrl(db, "a/b{}"));
    }

    @Test
    public void clearingRemovesRowsOlderThanTheCutoffDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -30);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 1);
        insertAt("kept", format.format(day.getTime()));
        day.add(Calendar.SECOND, -2);
        insertAt("old", format.format(day.getTime()));
        CacheManager.insertCache(db, "new", "n");

        CacheManager.cleanCacheByDate(db, 30);
        assertEquals("", CacheManager.getCacheByUrl(db, "old"));
        assertEquals("kept", CacheManager.getCacheByUrl(db, "kept"));
        assertEquals("n", CacheManager.getCacheByUrl(db, "new"));
    }

    private void insertAt(String url, String time) {
        ContentValues values = new ContentValues();
        values.put(CaCheTable.CACHEURL, url);
        values.put(CaCheTable.CACHEDATA, url);
        values.put(CaCheTable.CACHETIME, time);
        db.insert(CaCheTable.TABLE_NAME, null, values);
    }
}
