package com.belnelia.transport.searchengine.db;

import android.provider.BaseColumns;

/**
 * Description: 搜索记录数据表字段
 */
public final class SearchHistoryTable implements BaseColumns {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "searchhistory";
    /**
     * (BaseColumns._ID)
     * 用于搜索记录数据库表示 INTEGER
     */
    public static final String COLUMN_ID = BaseColumns._ID;
    /**
     * 保存上次搜索记录时间 TEXT
     */
    public static final String COLUMN_TIME = "time";
    /**
     * 保存已登录用户的ID TEXT
     */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 保存之前搜索记录 TEXT
     */
    public static final String COLUMN_SEARCH_KEYWORD = "record";
    /**
     * 保存版本类型 TEXT
     */
    public static final String COLUMN_VERSION_TYPE = "version_type";
    /**
     * 创建数据表
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COLUMN_ID
            + " integer primary key autoincrement," + COLUMN_TIME + " text not null," + COLUMN_USER_ID + " text,"
            + COLUMN_SEARCH_KEYWORD + " text not null," + COLUMN_VERSION_TYPE + " text" + ")";
}
