/*
 * Stores and reads a per-user keyword search history in a SQLite table, and scopes every insert
 * and query to the current application version type, so rows written under one version type are
 * not seen under another. The constructor creates the table. saveOrUpdateSearchBean is the write
 * path: it calls findSearchBean, then either inserts a new row or refreshes the stored time of the
 * existing one. deleteSearchKeyword removes rows by keyword, and findAllSearchKeyword lists one
 * user's rows with optional ordering and paging. Each method catches and logs its own exceptions,
 * so callers get false, null or a short list instead of an exception.
 */
package com.belnelia.transport.searchengine.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.searchengine.dto.SearchBean;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索记录数据库接口类
 */
public class SearchHistoryDBHelper {
    private static final String TAG = SearchHistoryDBHelper.class.getName();
    /**
     * Database handle supplied by the caller and shared by every method; nothing in this class
     * opens or closes it.
     */
    SQLiteDatabase sqLiteDatabase;

    public SearchHistoryDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // CREATE TABLE IF NOT EXISTS lets a second helper on the same database run without error,
        // and every later method can assume the table exists.
        sqLiteDatabase.execSQL(SearchHistoryTable.CREATE_TABLE);
    }

    /**
     * 数据库添加搜索记录
     *
     * @return boolean true 添加成功, false 添加失败
     */
    private boolean addSearchKeyword(SearchBean bean) {
        boolean isInsert = false;
        // A bean, a time and a keyword are required, matching the not-null time and record
        // columns; otherwise nothing is written and false is returned.
        if (!SKTextUtil.isNull(bean) && !SKTextUtil.isNull(bean.getTime()) && !SKTextUtil.isNull(bean.getKeyWord())) {
            long insert = -1;
            try {
                String tableName = SearchHistoryTable.TABLE_NAME;
                // A null id makes SQLite assign the next autoincrement key. An id that already
                // exists breaks the primary key, so insert returns -1.
                ContentValues initialValues = new ContentValues();
                // 插入主键ID搜索历史表
                initialValues.put(SearchHistoryTable.COLUMN_ID, bean.getId());
                // 插入用户id
                initialValues.put(SearchHistoryTable.COLUMN_USER_ID, bean.getUserId());
                // 搜索记录生成时间
                initialValues.put(SearchHistoryTable.COLUMN_TIME, bean.getTime());
                // 插入搜索关键字
                initialValues.put(SearchHistoryTable.COLUMN_SEARCH_KEYWORD, bean.getKeyWord());
                // 插入版本类型
                initialValues.put(SearchHistoryTable.COLUMN_VERSION_TYPE, BaseApplication.getVersionType().getValue() + "");
                // insert returns the new row id, or -1 when SQLite rejects the row. The version
                // type is stored as text so it compares equal to the quoted literal and the string
                // arguments used by the queries below.
                insert = sqLiteDatabase.insert(tableName, null, initialValues);
                SKLog.d(TAG, "SearchHistoryDBHelper.addSearchKeyword insert:" + insert);
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
            }
            // insert keeps its initial -1 when the call throws, so a caught exception and a
            // rejected row both report false.
            if (insert != -1) {
                isInsert = true;
            }
        }
        return isInsert;
    }

    /**
     * 删除指定搜索记录
     */
    public boolean deleteSearchKeyword(SearchBean bean) {
        boolean isdelete = false;
        // Only the keyword is required. The match uses version type and keyword with no user-id
        // condition, so the keyword is removed for every user under the current version type.
        if (!SKTextUtil.isNull(bean) && !SKTextUtil.isNull(bean.getKeyWord())) {
            int delete = 0;
            try {
                String tableName = SearchHistoryTable.TABLE_NAME;
                // The version type is inlined as a quoted literal, but the keyword is passed as a
                // ? argument, so a keyword containing quotes is still matched exactly.
                String whereClause = SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
                whereClause += " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + " = ? ";
                List<String> list = new ArrayList<String>();
                list.add(bean.getKeyWord());
                String[] array = list.toArray(new String[list.size()]);
                SKLog.d(TAG, "deleteSearchKeyword：" + whereClause);
                delete = sqLiteDatabase.delete(tableName, whereClause, array);
                SKLog.d(TAG, "deleteSearchKeyword：delete: " + delete);
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
            }
            // delete returns the number of rows removed; zero, from no match or from a caught
            // exception, reports false.
            if (delete != 0) {
                isdelete = true;
            }
        }
        return isdelete;
    }

    /**
     * 更新指定搜索记录
     *
     * @return true：修改成功， false：修改失败
     */
    private boolean updateSearchKeyword(SearchBean bean) {
        boolean isupdate = false;
        if (!SKTextUtil.isNull(bean) && !SKTextUtil.isNull(bean.getKeyWord())) {
            int update = 0;
            try {
                String tableName = SearchHistoryTable.TABLE_NAME;
                ContentValues values = new ContentValues();
                // Only the time column changes, so the row keeps its id and keyword. Rows are
                // matched by version type and keyword, with no user-id condition.
                values.put(SearchHistoryTable.COLUMN_TIME, bean.getTime());
                String whereClause = SearchHistoryTable.COLUMN_VERSION_TYPE + " = ? ";
                // The two slots are filled in the order of the two ? placeholders: version type
                // first, keyword second.
                String[] whereArgs = new String[2];
                whereArgs[0] = BaseApplication.getVersionType().getValue() + "";
                // 要更新的搜索关键字
                whereClause += " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + " = ? ";
                whereArgs[1] = bean.getKeyWord();
                SKLog.d(TAG, whereClause);
                update = sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
                SKLog.d(TAG, "update：" + update);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update returns the number of rows changed; zero, from no match or an exception,
            // reports false.
            if (update != 0) {
                isupdate = true;
            }
        }
        return isupdate;
    }

    /**
     * 查找用户的搜索记录
     */
    public SearchBean findSearchBean(SearchBean bean) {
        SearchBean item = null;
        if (!SKTextUtil.isNull(bean) && !SKTextUtil.isNull(bean.getKeyWord())) {
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM " + SearchHistoryTable.TABLE_NAME + " WHERE "
                        + SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue()
                        + "' ";
                List<String> list = new ArrayList<String>();
                sql += " AND " + SearchHistoryTable.COLUMN_SEARCH_KEYWORD + "= ? ";
                list.add(bean.getKeyWord());
                // SQL equality never matches NULL, so a missing user id has to test for both the
                // empty string and NULL to find rows saved without a user.
                if (SKTextUtil.isNull(bean.getUserId())) {
                    sql += " AND (" + SearchHistoryTable.COLUMN_USER_ID + " = '' OR "
                            + SearchHistoryTable.COLUMN_USER_ID + " is null) ";
                } else {
                    sql += " AND " + SearchHistoryTable.COLUMN_USER_ID + " = ? ";
                    list.add(bean.getUserId());
                }
                SKLog.d(TAG, sql);
                cursor = sqLiteDatabase.rawQuery(sql, list.toArray(new String[list.size()]));
                if (!SKTextUtil.isNull(cursor)) {
                    int indexOfID = cursor.getColumnIndex(SearchHistoryTable.COLUMN_ID);
                    int indexOfTime = cursor.getColumnIndex(SearchHistoryTable.COLUMN_TIME);
                    int indexOfUserId = cursor.getColumnIndex(SearchHistoryTable.COLUMN_USER_ID);
                    int indexOfKEYWORD = cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_KEYWORD);
                    int indexOfVERSION_TYPE = cursor.getColumnIndex(SearchHistoryTable.COLUMN_VERSION_TYPE);
                    // Each matching row overwrites item, so among duplicate rows the last one read
                    // is returned; with no match the result stays null.
                    while (cursor.moveToNext()) {
                        item = new SearchBean();
                        item.setId(cursor.getInt(indexOfID) + "");
                        // time is a text column parsed back to a long. A null value leaves the
                        // bean's default current time, and non-numeric text throws into the catch
                        // below.
                        String appCollectTimeStr = cursor.getString(indexOfTime);
                        if (!SKTextUtil.isNull(appCollectTimeStr)) {
                            item.setTime(Long.parseLong(appCollectTimeStr));
                        }
                        item.setUserId(cursor.getString(indexOfUserId));
                        item.setKeyWord(cursor.getString(indexOfKEYWORD));
                        item.setVersionType(cursor.getString(indexOfVERSION_TYPE));
                    }
                    // This closes the cursor on the normal path; the catch block closes it when
                    // reading fails.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return item;
    }


    /**
     * 查找所有搜索记录
     *
     * @param pageIndex 搜索历史记录的索引页
     * @param pageSize  搜索历史记录每页的最大数量
     * @param orderBy   排序的字段
     * @param isDESC    true 降序排序 false 升序排序
     */
    public List<SearchBean> findAllSearchKeyword(String userId, Integer pageIndex, Integer pageSize, String orderBy, boolean isDESC, SearchBean bean) {
        List<SearchBean> list = null;
        // bean is only checked for null. A null bean returns null; otherwise the result is a list,
        // empty when nothing matches or the query fails early.
        if (!SKTextUtil.isNull(bean)) {
            list = new ArrayList<SearchBean>();
            Cursor cursor = null;
            try {
                // WHERE 1 = 1 lets every later condition start with AND.
                String sql = " SELECT * FROM " + SearchHistoryTable.TABLE_NAME + " WHERE 1 = 1  AND "
                        + SearchHistoryTable.COLUMN_VERSION_TYPE + " = '" + BaseApplication.getVersionType().getValue() + "' ";
                List<String> list2 = new ArrayList<String>();
                if (SKTextUtil.isNull(userId)) {
                    sql += " AND (" + SearchHistoryTable.COLUMN_USER_ID + " = '' OR "
                            + SearchHistoryTable.COLUMN_USER_ID + " is null) ";
                } else {
                    sql += " AND " + SearchHistoryTable.COLUMN_USER_ID + " = ? ";
                    list2.add(userId);
                }
                // 执行排序操作
                if (!SKTextUtil.isNull(orderBy)) {
                    // orderBy is inserted directly into the statement rather than bound as an
                    // argument. DESC is added only when a column is given; otherwise the order is
                    // SQLite's default.
                    sql += " ORDER BY " + orderBy;
                    if (isDESC) {
                        sql += " DESC ";
                    }
                }

                // 处理分页查询
                if (pageIndex != null && pageSize != null) {
                    // Pages count from 1, and a lower index is raised to 1. For pageIndex 3 and
                    // pageSize 10 the arguments are 10 and 20, giving LIMIT 10 OFFSET 20, which is
                    // rows 21 to 30.
                    if (pageIndex < 1) {
                        pageIndex = 1;
                    }
                    // These are added after any user id so the arguments follow the placeholder
                    // order: user id, then limit, then offset.
                    list2.add(pageSize + "");
                    list2.add((pageIndex - 1) * pageSize + "");
                    sql += " LIMIT ? Offset ? ";
                }
                SKLog.d(TAG, "SearchHistoryDBHelper.findAllSearchKeyword sql:" + sql);
                cursor = sqLiteDatabase.rawQuery(sql, list2.toArray(new String[list2.size()]));
                if (!SKTextUtil.isNull(cursor)) {
                    int indexOfID = cursor.getColumnIndex(SearchHistoryTable.COLUMN_ID);
                    int indexOfTime = cursor.getColumnIndex(SearchHistoryTable.COLUMN_TIME);
                    int indexOfUserId = cursor.getColumnIndex(SearchHistoryTable.COLUMN_USER_ID);
                    int indexOfKEYWORD = cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_KEYWORD);
                    // Version type is not copied here, so listed beans keep a null versionType,
                    // unlike the bean returned by findSearchBean.
                    while (cursor.moveToNext()) {
                        SearchBean item = new SearchBean();
                        item.setId(cursor.getInt(indexOfID) + "");
                        String appCollectTimeStr = cursor.getString(indexOfTime);
                        if (!SKTextUtil.isNull(appCollectTimeStr)) {
                            item.setTime(Long.parseLong(appCollectTimeStr));
                        }
                        item.setUserId(cursor.getString(indexOfUserId));
                        item.setKeyWord(cursor.getString(indexOfKEYWORD));
                        list.add(item);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Rows added before a failure stay in the returned list.
                SKLog.e(TAG, e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            }
            SKLog.d(TAG, "SearchHistoryDBHelper.findAllSearchKeyword listSize:" + list.size());
        }
        return list;
    }

    /**
     * 根据是否已存在特定搜索记录决定保存或更新此搜索记录
     */
    public boolean saveOrUpdateSearchBean(SearchBean searchBean){
        boolean isSaveOrUpdate = false;
        if(!SKTextUtil.isNull(searchBean) && !SKTextUtil.isNull(searchBean.getKeyWord())){
            // The lookup filters by keyword, user and version type. A match only refreshes the
            // time, so repeating a search does not add a duplicate row, and the keyword rises when
            // the list is sorted by time descending.
            SearchBean searchBean2 = findSearchBean(searchBean);
            if(searchBean2 == null){
                // 1.保存搜索记录
                isSaveOrUpdate = addSearchKeyword(searchBean);
            }else{
                // 2.更新搜索记录
                isSaveOrUpdate = updateSearchKeyword(searchBean);
            }
        }
        return isSaveOrUpdate;
    }
}
