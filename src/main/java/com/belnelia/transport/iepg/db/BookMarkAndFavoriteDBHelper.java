/*
 * Stores bookmark, favorite and history records in one SQLite table, bookmark_and_favorite, using
 * a database handle passed in by the caller. Every query, update and delete is limited to rows
 * whose version_type equals the running application's version type, and a record is matched by its
 * resource code (objId) plus its history type. saveOrUpdateBookmarkOrFavorite is the write entry
 * point: it calls findBookmarkOrFavorite, then inserts or updates through the private helpers. The
 * readers turn each cursor row back into a BookMarkAndFavorite and parse the text columns that
 * hold numbers. Errors inside the add, update, delete and find methods are caught and become
 * false, null or a partial list instead of an exception.
 */
package com.belnelia.transport.iepg.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class BookMarkAndFavoriteDBHelper {

    private static final String TAG = BookMarkAndFavoriteDBHelper.class.getName();

    /**
     * Set once by the constructor and used by every method; the helper never opens or closes it,
     * so the caller owns the database's lifetime.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Each new instance makes sure the table exists. Because of IF NOT EXISTS, an existing table
     * is left unchanged, so a table that was created with fewer columns does not gain the new ones
     * here. Every column except _id is text, so service_id, network_id, ts_id and app_opmode hold
     * numbers as strings that the readers parse back.
     */
    public BookMarkAndFavoriteDBHelper(SQLiteDatabase sqLiteDatabase) {
        super();
        this.sqLiteDatabase = sqLiteDatabase;

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bookmark_and_favorite(_id integer primary key autoincrement,"
                + "time text not null,"
                + "user_id text,"
                + "name text,"
                + "resource_code text,"
                + "logo_url text,"
                + "service_id text,"
                + "network_id text,"
                + "ts_id text,"
                + "channel_icon_url text,"
                + "logic_number text,"
                + "channel_history_type text,"
                + "version_type text," +
                "custom_types text," +
                "current_chapters text," +
                "current_times text," +
                "current_date text," +
                "app_desc text," +
                "app_command text," +
                "app_opmode text," +
                "app_opfileurl text)");
    }

    /**
     * 将书签、收藏、历史记录对象保存至数据库
     */
    private boolean addBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {

        // insert starts at -1, which is also what SQLiteDatabase.insert returns on failure, so a
        // failed guard, a caught exception and a rejected insert all give false.
        boolean result = false;
        long insert = -1;

        // Every record method uses this guard. The object, its resource code and its history type
        // must all pass SKTextUtil.isNull; if any fails, the database is not touched.
        if (!SKTextUtil.isNull(bookMarkAndFavorite) && !SKTextUtil.isNull(bookMarkAndFavorite.getObjId()) && !SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {

            try {

                String tableName = "bookmark_and_favorite";
                ContentValues initialValue = new ContentValues();

                // The record's own id goes into _id. If it is null, SQLite assigns the next
                // autoincrement key. A key that is already in use makes the insert fail and return
                // -1.
                initialValue.put("_id", bookMarkAndFavorite.getId());
                // time is declared not null, so a record with no time is rejected by SQLite and
                // insert returns -1 instead of throwing.
                initialValue.put("time", bookMarkAndFavorite.getTime());
                initialValue.put("user_id", bookMarkAndFavorite.getUserId());
                initialValue.put("name", bookMarkAndFavorite.getName());
                initialValue.put("resource_code", bookMarkAndFavorite.getObjId());
                initialValue.put("logo_url", bookMarkAndFavorite.getLogoUrl());
                initialValue.put("service_id", bookMarkAndFavorite.getServiceID());
                initialValue.put("network_id", bookMarkAndFavorite.getNetworkID());
                initialValue.put("ts_id", bookMarkAndFavorite.getTsID());
                initialValue.put("channel_icon_url", bookMarkAndFavorite.getIconUrl());
                initialValue.put("logic_number", bookMarkAndFavorite.getLogicNumber());
                initialValue.put("channel_history_type", bookMarkAndFavorite.getHistoryType());
                // version_type comes from the running application, not from the record. This stamp
                // is what the version filter in every other query matches against.
                initialValue.put("version_type", BaseApplication.getVersionType().getValue() + "");
                initialValue.put("custom_types", bookMarkAndFavorite.getCustomTypes());
                initialValue.put("current_chapters", bookMarkAndFavorite.getCurrentChapters());
                initialValue.put("current_times", bookMarkAndFavorite.getCurrentTimes());
                initialValue.put("current_date", bookMarkAndFavorite.getCurrentDate());

                initialValue.put("app_desc", bookMarkAndFavorite.getObjDesc());
                initialValue.put("app_command", bookMarkAndFavorite.getCommand());
                initialValue.put("app_opmode", bookMarkAndFavorite.getOpMode());
                initialValue.put("app_opfileurl", bookMarkAndFavorite.getOpFileUrl());

                insert = sqLiteDatabase.insert(tableName, null, initialValue);

                SKLog.d(TAG, "BookMarkAndFavoriteDBHelper.addBookmarkOrFavorite insert:" + insert);
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
            }

        }

        // True only when insert returned a real row id.
        result = insert != -1;

        return result;
    }

    /**
     * 根据参数删除数据库中对应的对象
     */
    public boolean deleteBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {

        boolean result = false;
        // Holds the number of rows removed; the method reports true only when at least one row was
        // deleted.
        int delete = 0;

        if (!SKTextUtil.isNull(bookMarkAndFavorite) && !SKTextUtil.isNull(bookMarkAndFavorite.getObjId()) && !SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {

            try {
                String tableName = "bookmark_and_favorite";

                String whereClause = "";
                List<String> whereArgList = new ArrayList<String>();

                // The version type is written into the clause as a quoted literal, while the other
                // values use ? placeholders. whereArgList therefore holds only objId, the history
                // type and, if set, the user id, in the same order as their placeholders.
                whereClause += "version_type = '" + BaseApplication.getVersionType().getValue() + "' ";
                whereClause += " AND " + " resource_code = ? ";
                whereArgList.add(bookMarkAndFavorite.getObjId());
                whereClause += " AND " + " channel_history_type = ? ";
                whereArgList.add(bookMarkAndFavorite.getHistoryType());
                // Unlike find and update, delete respects the owner. With no user id, only rows
                // stored with an empty or NULL user_id match. With user id "u1", only rows of "u1"
                // with the same resource code and history type are deleted.
                if (SKTextUtil.isNull(bookMarkAndFavorite.getUserId())) {
                    whereClause += " AND (user_id = '' OR user_id is null) ";
                } else {
                    whereClause += " AND user_id = ? ";
                    whereArgList.add(bookMarkAndFavorite.getUserId());
                }

                SKLog.d(TAG, "deleteBookmarkOrFavorite：" + whereClause);
                delete = sqLiteDatabase.delete(tableName, whereClause, whereArgList.toArray(new String[whereArgList.size()]));
                SKLog.d(TAG, "deleteBookmarkOrFavorite：delete: " + delete);

            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
            }

        }

        result = delete != 0;

        return result;
    }

    /**
     * 根据传入对象，更新数据库中对应的字段
     */
    private boolean updateBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {
        // The initial true is replaced below by update != 0, so a failed guard or a caught
        // exception still reports false.
        boolean result = true;
        int update = 0;

        if (!SKTextUtil.isNull(bookMarkAndFavorite) && !SKTextUtil.isNull(bookMarkAndFavorite.getObjId()) && !SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {
            try {
                String tableName = "bookmark_and_favorite";
                ContentValues values = new ContentValues();

                // _id, resource_code, channel_history_type and version_type are not in the set.
                // These are the columns used to find the row, so they never change. user_id is
                // overwritten with the record's value, even when that value is null.
                values.put("time", bookMarkAndFavorite.getTime());
                values.put("user_id", bookMarkAndFavorite.getUserId());
                values.put("name", bookMarkAndFavorite.getName());
                values.put("logo_url", bookMarkAndFavorite.getLogoUrl());
                values.put("service_id", bookMarkAndFavorite.getServiceID());
                values.put("network_id", bookMarkAndFavorite.getNetworkID());
                values.put("ts_id", bookMarkAndFavorite.getTsID());
                values.put("channel_icon_url", bookMarkAndFavorite.getIconUrl());
                values.put("logic_number", bookMarkAndFavorite.getLogicNumber());
                values.put("custom_types", bookMarkAndFavorite.getCustomTypes());
                values.put("current_chapters", bookMarkAndFavorite.getCurrentChapters());
                values.put("current_times", bookMarkAndFavorite.getCurrentTimes());
                values.put("current_date", bookMarkAndFavorite.getCurrentDate());
                values.put("app_desc", bookMarkAndFavorite.getObjDesc());
                values.put("app_command", bookMarkAndFavorite.getCommand());
                values.put("app_opmode", bookMarkAndFavorite.getOpMode());
                values.put("app_opfileurl", bookMarkAndFavorite.getOpFileUrl());

                // The match ignores user_id. Every row with this version type, resource code and
                // history type is rewritten with the same values, whoever owned it.
                String whereClause = "version_type = ? "
                        + " AND resource_code = ? "
                        + " AND channel_history_type = ? ";
                String[] whereArgs = {"" + BaseApplication.getVersionType().getValue(), bookMarkAndFavorite.getObjId(), bookMarkAndFavorite.getHistoryType()};

                SKLog.d(TAG, whereClause);
                // update returns the number of affected rows, so 0 means no row matched.
                update = sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
                SKLog.d(TAG, "update：" + update);
            } catch (Exception e) {
                // Unlike the other methods, this failure goes to the stack trace rather than
                // through SKLog.
                e.printStackTrace();
            }

        }

        result = update != 0;

        return result;
    }

    /**
     * 根据传入对象内容，检索数据库中对应的对象
     */
    public BookMarkAndFavorite findBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {
        // Stays null when the guard fails, when no row matches, or when an exception is thrown
        // before the first row is read.
        BookMarkAndFavorite result = null;
        Cursor cursor = null;
        if (!SKTextUtil.isNull(bookMarkAndFavorite) && !SKTextUtil.isNull(bookMarkAndFavorite.getObjId()) && !SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {
            try {

                String select = "";
                List<String> selectionArgs = new ArrayList<String>();
                // Uses the same key as updateBookmarkOrFavorite: version type, resource code and
                // history type, with no user filter.
                select += "SELECT * FROM bookmark_and_favorite WHERE version_type = '" + BaseApplication.getVersionType().getValue() + "' ";
                select += " AND resource_code= ? ";
                selectionArgs.add(bookMarkAndFavorite.getObjId());
                select += " AND channel_history_type = ? ";
                selectionArgs.add(bookMarkAndFavorite.getHistoryType());

                SKLog.d(TAG, select);
                cursor = sqLiteDatabase.rawQuery(select, selectionArgs.toArray(new String[selectionArgs.size()]));

                // Column indexes are looked up once, before the loop, and reused for every row.
                if (!SKTextUtil.isNull(cursor)) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int timeIndex = cursor.getColumnIndex("time");
                    int userIdIndex = cursor.getColumnIndex("user_id");
                    int nameIndex = cursor.getColumnIndex("name");
                    int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                    int logoUrlIndex = cursor.getColumnIndex("logo_url");
                    int serviceIDIndex = cursor.getColumnIndex("service_id");
                    int networkIDIndex = cursor.getColumnIndex("network_id");
                    int tsIDIndex = cursor.getColumnIndex("ts_id");
                    int iconUrlIndex = cursor.getColumnIndex("channel_icon_url");
                    int logicNumIndex = cursor.getColumnIndex("logic_number");
                    int historyTypeIndex = cursor.getColumnIndex("channel_history_type");
                    int versionTypeIndex = cursor.getColumnIndex("version_type");
                    int customTypesIndex = cursor.getColumnIndex("custom_types");
                    int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                    int currentTimesIndex = cursor.getColumnIndex("current_times");
                    int currentDateIndex = cursor.getColumnIndex("current_date");
                    int currentAppDesc = cursor.getColumnIndex("app_desc");
                    int currentAppCommand = cursor.getColumnIndex("app_command");
                    int currentAppOpMode = cursor.getColumnIndex("app_opmode");
                    int currentAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");

                    // Each row read replaces result, so when several rows match, the last row the
                    // cursor returns is the one given back.
                    while (cursor.moveToNext()) {

                        result = new BookMarkAndFavorite();
                        // _id is read as an int and stored on the object as a string.
                        result.setId("" + cursor.getInt(idIndex));

                        String time = cursor.getString(timeIndex);
                        if (!SKTextUtil.isNull(time)) {
                            // Non-numeric text in time makes Long.parseLong throw; the catch below
                            // then handles it.
                            result.setTime(Long.parseLong(time));
                        }

                        result.setUserId(cursor.getString(userIdIndex));
                        result.setName(cursor.getString(nameIndex));
                        result.setObjId(cursor.getString(resourceCodeIndex));
                        result.setLogoUrl(cursor.getString(logoUrlIndex));

                        // Integer.valueOf throws on a non-numeric column; the catch below
                        // then returns whatever result held before, which may be null or an
                        // earlier row.
                        if (!SKTextUtil.isNull(cursor.getString(serviceIDIndex))) result.setServiceID(Integer.valueOf(cursor.getString(serviceIDIndex)));
                        if (!SKTextUtil.isNull(cursor.getString(networkIDIndex))) result.setNetworkID(Integer.valueOf(cursor.getString(networkIDIndex)));
                        if (!SKTextUtil.isNull(cursor.getString(tsIDIndex))) result.setTsID(Integer.valueOf(cursor.getString(tsIDIndex)));
                        result.setIconUrl(cursor.getString(iconUrlIndex));
                        result.setLogicNumber(cursor.getString(logicNumIndex));
                        result.setHistoryType(cursor.getString(historyTypeIndex));
                        result.setVersionType(cursor.getString(versionTypeIndex));
                        result.setCustomTypes(cursor.getString(customTypesIndex));
                        result.setCurrentChapters(cursor.getString(currentChaptersIndex));
                        result.setCurrentTimes(cursor.getString(currentTimesIndex));
                        result.setCurrentDate(cursor.getString(currentDateIndex));
                        result.setObjDesc(cursor.getString(currentAppDesc));
                        result.setCommand(cursor.getString(currentAppCommand));
                        if (!SKTextUtil.isNull(cursor.getString(currentAppOpMode))) result.setOpMode(Integer.valueOf(cursor.getString(currentAppOpMode)));
                        result.setOpFileUrl(cursor.getString(currentAppOpFileUrl));
                    }

                    // Closes the cursor on the normal path; the catch block closes it when reading
                    // fails.
                    if (cursor != null)
                        cursor.close();

                }
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());

                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * 按历史类型查询书签、收藏、历史记录，可排序、分页
     */
    public List<BookMarkAndFavorite> findAllBookmarkOrFavoritesByType(Integer currentPage, Integer perpage, String orderBy, boolean isdescending, BookMarkAndFavorite queryBean) {
        // null only when queryBean or its history type is missing. Past the guard, the caller
        // always gets a list, which may be empty or partial if the query fails.
        List<BookMarkAndFavorite> result = null;

        if (!SKTextUtil.isNull(queryBean) && !SKTextUtil.isNull(queryBean.getHistoryType())) {
            result = new ArrayList<BookMarkAndFavorite>();
            Cursor cursor = null;
            try {

                String select = "";
                List<String> selectionArgList = new ArrayList<String>();

                // "WHERE 1 = 1" lets every later filter start with AND, whichever filters are
                // added.
                select += " SELECT * FROM bookmark_and_favorite" +
                        " WHERE 1 = 1 ";
                select += " AND version_type = '" + BaseApplication.getVersionType().getValue() + "' ";

                // 历史类型
                if (!SKTextUtil.isNull(queryBean.getHistoryType())) {
                    select += " AND channel_history_type =? ";
                    selectionArgList.add(queryBean.getHistoryType());
                }

                // 排序
                if (!SKTextUtil.isNull(orderBy)) {
                    select += " ORDER BY " + orderBy;
                    if (isdescending) {
                        select += " DESC ";
                    }
                }

                // 是否需要进行分页
                if (currentPage != null && perpage != null) {
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                    select += " LIMIT ? Offset ? ";

                    // These are added after the history type so the arguments follow the
                    // placeholder order: history type, limit, offset. Both numbers are passed as
                    // strings.
                    selectionArgList.add(perpage + "");
                    selectionArgList.add(((currentPage - 1) * perpage) + "");
                }

                cursor = sqLiteDatabase.rawQuery(select, selectionArgList.toArray(new String[selectionArgList.size()]));

                if (!SKTextUtil.isNull(cursor)) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int timeIndex = cursor.getColumnIndex("time");
                    int userIdIndex = cursor.getColumnIndex("user_id");
                    int nameIndex = cursor.getColumnIndex("name");
                    int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                    int logoUrlIndex = cursor.getColumnIndex("logo_url");
                    int serviceIDIndex = cursor.getColumnIndex("service_id");
                    int networkIDIndex = cursor.getColumnIndex("network_id");
                    int tsIDIndex = cursor.getColumnIndex("ts_id");
                    int iconUrlIndex = cursor.getColumnIndex("channel_icon_url");
                    int logicNumIndex = cursor.getColumnIndex("logic_number");
                    int historyTypeIndex = cursor.getColumnIndex("channel_history_type");
                    int versionTypeIndex = cursor.getColumnIndex("version_type");
                    int customTypesIndex = cursor.getColumnIndex("custom_types");
                    int currentChaptersIndex = cursor.getColumnIndex("current_chapters");
                    int currentTimesIndex = cursor.getColumnIndex("current_times");
                    int currentDateIndex = cursor.getColumnIndex("current_date");
                    int currentAppDesc = cursor.getColumnIndex("app_desc");
                    int currentAppCommand = cursor.getColumnIndex("app_command");
                    int currentAppOpMode = cursor.getColumnIndex("app_opmode");
                    int currentAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");

                    while (cursor.moveToNext()) {

                        // A new object is built for each row, so list entries never share state.
                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();

                        bookMarkAndFavorite.setId("" + cursor.getInt(idIndex));
                        String time = cursor.getString(timeIndex);
                        if (!SKTextUtil.isNull(time)) {
                            bookMarkAndFavorite.setTime(Long.parseLong(time));
                        }
                        bookMarkAndFavorite.setUserId(cursor.getString(userIdIndex));
                        bookMarkAndFavorite.setName(cursor.getString(nameIndex));
                        bookMarkAndFavorite.setObjId(cursor.getString(resourceCodeIndex));
                        bookMarkAndFavorite.setLogoUrl(cursor.getString(logoUrlIndex));

                        if (!SKTextUtil.isNull(cursor.getString(serviceIDIndex))) bookMarkAndFavorite.setServiceID(Integer.valueOf(cursor.getString(serviceIDIndex)));
                        if (!SKTextUtil.isNull(cursor.getString(networkIDIndex))) bookMarkAndFavorite.setNetworkID(Integer.valueOf(cursor.getString(networkIDIndex)));
                        if (!SKTextUtil.isNull(cursor.getString(tsIDIndex))) bookMarkAndFavorite.setTsID(Integer.valueOf(cursor.getString(tsIDIndex)));
                        bookMarkAndFavorite.setIconUrl(cursor.getString(iconUrlIndex));
                        bookMarkAndFavorite.setLogicNumber(cursor.getString(logicNumIndex));
                        bookMarkAndFavorite.setHistoryType(cursor.getString(historyTypeIndex));
                        bookMarkAndFavorite.setVersionType(cursor.getString(versionTypeIndex));
                        bookMarkAndFavorite.setCustomTypes(cursor.getString(customTypesIndex));
                        bookMarkAndFavorite.setCurrentChapters(cursor.getString(currentChaptersIndex));
                        bookMarkAndFavorite.setCurrentTimes(cursor.getString(currentTimesIndex));
                        bookMarkAndFavorite.setCurrentDate(cursor.getString(currentDateIndex));
                        bookMarkAndFavorite.setObjDesc(cursor.getString(currentAppDesc));
                        bookMarkAndFavorite.setCommand(cursor.getString(currentAppCommand));
                        if (!SKTextUtil.isNull(cursor.getString(currentAppOpMode))) bookMarkAndFavorite.setOpMode(Integer.valueOf(cursor.getString(currentAppOpMode)));
                        bookMarkAndFavorite.setOpFileUrl(cursor.getString(currentAppOpFileUrl));

                        result.add(bookMarkAndFavorite);
                    }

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

            // Duplicates are removed after LIMIT/OFFSET has been applied. A page can therefore
            // hold fewer than perpage entries, and copies that fall on different pages are not
            // merged.
            removeDuplicate(result);
        }
        return result;
    }

    /**
     * Removes later entries that share an objId with an earlier one, in place, so the first
     * occurrence is kept. The inner loop runs backwards, so removing index j does not shift
     * entries still waiting to be checked, and list.size() is read again on every pass. Example:
     * [A,B,A,C,A] becomes [A,B,C]. An empty or one-item list skips the loop. Both copies are
     * logged before the later one is removed.
     */
    public static void removeDuplicate(List<BookMarkAndFavorite> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getObjId().equals(list.get(i).getObjId())) {
                    SKLog.e(list.get(i).toString());
                    SKLog.e(list.get(j).toString());
                    list.remove(j);
                }
            }
        }
    }

    /**
     * 更新或插入书签对象、收藏对象、记录
     */
    public boolean saveOrUpdateBookmarkOrFavorite(BookMarkAndFavorite bookMarkAndFavorite) {

        boolean result = false;

        if (!SKTextUtil.isNull(bookMarkAndFavorite) && !SKTextUtil.isNull(bookMarkAndFavorite.getObjId()) && !SKTextUtil.isNull(bookMarkAndFavorite.getHistoryType())) {

            // Whether a row exists is decided by version type, resource code and history type
            // alone. A record owned by another user with the same key is therefore updated rather
            // than inserted alongside.
            BookMarkAndFavorite bookMark = findBookmarkOrFavorite(bookMarkAndFavorite);

            if (bookMark == null) {
                result = addBookmarkOrFavorite(bookMarkAndFavorite);// 插入到数据库
            } else {
                result = updateBookmarkOrFavorite(bookMarkAndFavorite);// 更新数据库
            }
        }
        return result;
    }

    /**
     * 查询所有书签、收藏、历史表的所有记录
     */
    public List<BookMarkAndFavorite> findAllBookmarkOrFavorites() {
        // Never null. If reading fails partway, the rows read before the exception are returned.
        List<BookMarkAndFavorite> result = new ArrayList<BookMarkAndFavorite>();
        Cursor cursor = null;
        try {

            // Filters only by version type, so every history type and every user's rows come back,
            // with no de-duplication.
            String select = "SELECT * FROM bookmark_and_favorite WHERE version_type = '" + BaseApplication.getVersionType().getValue() + "' ";
            SKLog.d(TAG, select);
            cursor = sqLiteDatabase.rawQuery(select, null);
            if (!SKTextUtil.isNull(cursor)) {
                // Only a subset of the columns is read. user_id, version_type, current_times,
                // current_date and app_desc are not mapped, so those fields keep the object's
                // defaults.
                int idIndex = cursor.getColumnIndex("_id");
                int timeIndex = cursor.getColumnIndex("time");
                int nameIndex = cursor.getColumnIndex("name");
                int resourceCodeIndex = cursor.getColumnIndex("resource_code");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int logoAppCommand = cursor.getColumnIndex("app_command");
                int logoAppOpMode = cursor.getColumnIndex("app_opmode");
                int logoAppOpFileUrl = cursor.getColumnIndex("app_opfileurl");
                int serviceIDIndex = cursor.getColumnIndex("service_id");
                int networkIDIndex = cursor.getColumnIndex("network_id");
                int tsIDIndex = cursor.getColumnIndex("ts_id");
                int iconUrlIndex = cursor.getColumnIndex("channel_icon_url");
                int logicNumIndex = cursor.getColumnIndex("logic_number");
                int historyType = cursor.getColumnIndex("channel_history_type");
                int customTypesIndex = cursor.getColumnIndex("custom_types");
                int currentChaptersIndex = cursor.getColumnIndex("current_chapters");

                while (cursor.moveToNext()) {

                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();

                    bookMarkAndFavorite.setId("" + cursor.getInt(idIndex));
                    String time = cursor.getString(timeIndex);
                    if (!SKTextUtil.isNull(time)) {
                        bookMarkAndFavorite.setTime(Long.parseLong(time));
                    }
                    bookMarkAndFavorite.setName(cursor.getString(nameIndex));
                    bookMarkAndFavorite.setObjId(cursor.getString(resourceCodeIndex));
                    bookMarkAndFavorite.setLogoUrl(cursor.getString(logoUrlIndex));
                    bookMarkAndFavorite.setCommand(cursor.getString(logoAppCommand));
                    if (!SKTextUtil.isNull(cursor.getString(logoAppOpMode))) bookMarkAndFavorite.setOpMode(Integer.valueOf(cursor.getString(logoAppOpMode)));
                    bookMarkAndFavorite.setOpFileUrl(cursor.getString(logoAppOpFileUrl));
                    // Like the other readers, this one tolerates empty numeric ids by skipping
                    // them, and app_opmode has the same guard.
                    String serviceId = cursor.getString(serviceIDIndex);
                    if (!SKTextUtil.isNull(serviceId)) {
                        bookMarkAndFavorite.setServiceID(Integer.valueOf(serviceId));
                    }
                    String networkID = cursor.getString(networkIDIndex);
                    if (!SKTextUtil.isNull(networkID)) {
                        bookMarkAndFavorite.setNetworkID(Integer.valueOf(networkID));
                    }
                    String tsID = cursor.getString(tsIDIndex);
                    if (!SKTextUtil.isNull(tsID)) {
                        bookMarkAndFavorite.setTsID(Integer.valueOf(tsID));
                    }
                    bookMarkAndFavorite.setIconUrl(cursor.getString(iconUrlIndex));
                    bookMarkAndFavorite.setLogicNumber(cursor.getString(logicNumIndex));
                    // The history type is set through setChannelHistoryType here, while the other
                    // readers use setHistoryType.
                    bookMarkAndFavorite.setChannelHistoryType(cursor.getString(historyType));
                    bookMarkAndFavorite.setCustomTypes(cursor.getString(customTypesIndex));
                    bookMarkAndFavorite.setCurrentChapters(cursor.getString(currentChaptersIndex));

                    result.add(bookMarkAndFavorite);
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 将未关联用户的记录归属到指定用户
     */
    public void updateChannelMarkbook(String id) {
        // Gives every row of the current version that has an empty or NULL user_id to the given
        // user. Rows that already have an owner are left alone.
        String update = "UPDATE bookmark_and_favorite SET user_id = ? WHERE (user_id = '' OR user_id is null) " + " AND version_type = '" + BaseApplication.getVersionType().getValue() + "' ";

        SKLog.d(TAG, update);
        // A null id is bound as "", so the affected rows still count as unowned afterwards.
        // Nothing is caught here, so SQL errors reach the caller.
        sqLiteDatabase.execSQL(update, new Object[]{id == null ? "" : id});
    }
}
