/*
 * Defines the schema of the app's local SQLite database as an SQLiteOpenHelper. The framework
 * calls onCreate when the database file is first created, and onUpgrade when the stored version is
 * older than the one passed to the constructor. onUpgrade drops the booking and bookmark tables
 * and then runs onCreate again. Because every create statement uses IF NOT EXISTS, the other three
 * tables keep their rows and their old columns. The push message table is created by
 * PushMsgDBHelper, not here.
 */
package com.belnelia.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnelia.util.log.SKLog;

/**
 * 类名:   SqliteHelper
 * 描述:   数据库Helper类
 */
public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    /**
     * 创建数据表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try wraps all five statements, so if one fails the tables after it are not created.
        // The error is only logged, so opening the database does not fail.
        try {
            SKLog.i("onCreate");
            //创建预约数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS book_list (_id INTEGER PRIMARY KEY,userId VARCHAR,programId INTEGER,channelID INTEGER,networkId INTEGER,TSID INTEGER,serviceId INTEGER,channelPath VARCHAR,channelName VARCHAR,eventDate VARCHAR,beginTime VARCHAR,endTime VARCHAR,eventName VARCHAR,eventDesc VARCHAR,assetID VARCHAR,versionType INTEGER,resourceCode VARCHAR)");
            //创建智能终端表
            db.execSQL("CREATE TABLE IF NOT EXISTS remote_device_list (_id INTEGER PRIMARY KEY,name VARCHAR,manufacturer VARCHAR,type INTEGER,isChoose INTEGER,data1 VARCHAR)");
            //上报数据
            db.execSQL("CREATE TABLE IF NOT EXISTS datareport(_id integer primary key autoincrement,time text,tag text,app_key text,user_id text,dev_id text,ser_id text,program_name text,duration_time integer,package_name text)");
            //书签和收藏
            db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_and_favorite(_id integer primary key autoincrement,time text not null,user_id text,name text,resource_code text,logo_url text,service_id text,network_id text,ts_id text,channel_icon_url text,logic_number text,channel_history_type text,version_type text,custom_types text,current_chapters text,current_times text,current_date text,app_desc text,app_command text,app_opmode text,app_opfileurl text)");
            //搜索历史记录
            db.execSQL("CREATE TABLE IF NOT EXISTS searchhistory(_id integer primary key autoincrement,time text not null,user_id text,record text not null,version_type text)");
        } catch (SQLException e) {
            SKLog.e(e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                SKLog.i("onUpgrade");
                //删除书签和收藏表
                db.execSQL("DROP TABLE IF EXISTS bookmark_and_favorite");
                //删除预约列表
                db.execSQL("DROP TABLE IF EXISTS book_list");
                //创建表
                onCreate(db);
            } catch (SQLException e) {
                // The exception is not rethrown, so the open goes on even if the upgrade failed
                // partway.
                SKLog.e(e.getMessage());
            }
        }
    }
}
