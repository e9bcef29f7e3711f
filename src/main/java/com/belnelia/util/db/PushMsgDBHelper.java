/*
 * Stores push messages in one table, keyed by message id, with the whole message JSON kept as text
 * in the msg column. The constructor creates the table on the database it is given if the table is
 * missing, and every method then works through that same handle. insertMsg first looks up the id
 * through queryMsgById, and updates the row instead of inserting when the lookup returns an
 * object. queryMsgById and querryAllMsg rebuild each PushMessageInfo by wrapping the stored JSON
 * in a UMessage, parsing its custom string with Gson and then copying the row's msgId onto the
 * result.
 */
package com.belnelia.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送消息信息表类
 */
public class PushMsgDBHelper {

    private static final String TAG = PushMsgDBHelper.class.getName();
    // 表名
    public static final String TABLE_NAME = "push_msg_list";

    // 创建表字段
    /**
     * 主键_id
     */
    public static final String KEY_ID = "_id";

    /**
     * 消息ID
     */
    public static final String MESSAE_ID = "msgId";
    /**
     * Messag对象
     */
    public static final String MESSAGE = "msg";

    /**
     * Messag类型
     */
    public static final String MESSAGE_TYPE = "msg_type";


    // 创建表
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
            + MESSAE_ID + " VARCHAR,"
            + MESSAGE + " VARCHAR,"
            + MESSAGE_TYPE + " VARCHAR)";
    /**
     * Handle supplied by the caller; this class never opens or closes it.
     */
    SQLiteDatabase sqLiteDatabase;
    private Gson gson = new Gson();

    public PushMsgDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // Uses CREATE TABLE IF NOT EXISTS, so building this helper again on the same database
        // leaves existing rows alone; SqliteHelper.onCreate does not create this table.
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * 新增数据消息，已存在时更新
     */
    public long insertMsg(String id, String msg, String msgType) {
        // Stays -1 when the id is missing, when there is no handle, or when insert fails.
        long row = -1;
        // The lookup returns an object only when a stored row's custom payload parses into a
        // PushMessageInfo; if the row does not parse, a new row with the same msgId is inserted.
        PushMessageInfo pushMsgInfo = queryMsgById(id);
        if (!SKTextUtil.isNull(pushMsgInfo)) {
            // The update rewrites only msg, so the row keeps its original msg_type; this path
            // returns 1.
            row = updateMsg(id, msg);
        } else {
            if (!SKTextUtil.isNull(id)) {
                ContentValues cv = new ContentValues();
                cv.put(MESSAE_ID, id);
                cv.put(MESSAGE, msg);
                cv.put(MESSAGE_TYPE, msgType);
                if (sqLiteDatabase == null) {
                    return -1;
                } else {
                    Log.i("insertMsg", "insert");
                    // SQLiteDatabase.insert returns the new row id, or -1 on error.
                    row = sqLiteDatabase.insert(TABLE_NAME, null, cv);
                    Log.i("insertMsg", "row:" + row);
                }
            }
        }
        return row;
    }


    /**
     * 更新数据消息
     */
    public long updateMsg(String id, String msg) {
        long row = -1;
        try {
            List<Object> args = new ArrayList<Object>();
            // The WHERE 1=1 stub lets the msgId filter be appended with AND or left out.
            StringBuffer sql1 = new StringBuffer("UPDATE " + TABLE_NAME + " SET msg=? WHERE 1=1 ");
            args.add(msg);
            // With no id, the statement has no filter and rewrites msg in every row of the table.
            if (!SKTextUtil.isNull(id)) {
                sql1.append(" AND msgId=? ");
                args.add(id);
            }
            SKLog.i("updateMsg:" + sql1.toString());
            sqLiteDatabase.execSQL(sql1.toString(), args.toArray());
            // Set to 1 once the statement runs, because execSQL returns no count; an id that
            // matches no row still gives 1.
            row = 1;
        } catch (SQLException e) {
            SKLog.e("updateMsg:" + e.getMessage());
        }

        return row;
    }

    /**
     * 通过id查询推送消息
     */
    public PushMessageInfo queryMsgById(String id) {
        PushMessageInfo pushMsg = null;
        if (SKTextUtil.isNull(id)) {
            return null;
        }
        Cursor cursor = null;
        try {

            List<String> args = new ArrayList<String>();
            StringBuffer sql1 = new StringBuffer("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
            if (!SKTextUtil.isNull(id)) {
                sql1.append(" AND msgId=? ");
                args.add(id);
            }
            SKLog.i("queryMsgById:" + sql1.toString());
            // rawQuery takes String[] bind arguments, hence the typed toArray call.
            cursor = sqLiteDatabase.rawQuery(sql1.toString(), args.toArray(new String[0]));
            if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) { // 查询到消息记录
                cursor.getColumnIndex("_id");
                int msgIdIndex = cursor.getColumnIndex("msgId");
                int msgIndex = cursor.getColumnIndex("msg");
                // Only the first matching row is read; any further rows with the same msgId are
                // ignored.
                if (cursor.moveToNext()) { // 取第一条记录创建对象
                    String json = cursor.getString(msgIndex);
                    // A stored value that is not valid JSON throws here, and the outer catch turns
                    // it into a null result.
                    JSONObject jsonObject = new JSONObject(json);
                    UMessage message = new UMessage(jsonObject);
                    try {
                        pushMsg = gson.fromJson(message.custom, new TypeToken<PushMessageInfo>() {
                        }.getType());
                    } catch (Exception e) {
                        SKLog.e("转换PushMessageInfo对象时出错" + e.getStackTrace());
                    }
                    if (pushMsg != null) {
                        // The id comes from the msgId column and overrides any id the JSON held.
                        pushMsg.setMsgId(cursor.getString(msgIdIndex));
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            // If rawQuery itself throws, cursor is still null here and there is nothing to
            // close.
            if (cursor != null) cursor.close();
            // Callers get null for any failure, the same as for "not found".
            pushMsg = null;
        }

        return pushMsg;
    }


    /**
     * 按条件删除
     */
    public boolean delete(String msgId) {
        boolean mRet = false;
        try {
            // A missing msgId returns false without touching the table.
            if (!SKTextUtil.isNull(msgId)) {
                List<Object> args = new ArrayList<Object>();
                StringBuffer sql1 = new StringBuffer("DELETE FROM " + TABLE_NAME + " WHERE 1=1 ");
                if (!SKTextUtil.isNull(msgId)) {
                    sql1.append(" AND msgId=? ");
                    args.add(msgId);
                }
                SKLog.i("delete:" + sql1.toString());
                sqLiteDatabase.execSQL(sql1.toString(), args.toArray());
                // True means the statement ran, even if no row matched.
                mRet = true;
            }
        } catch (Exception e) {
            SKLog.e("cleanCacheByDate:" + e.getMessage());
        }

        return mRet;
    }

    /**
     * 查询所有推送消息
     */
    public List<PushMessageInfo> querryAllMsg() {
        List<PushMessageInfo> pushMsgs = new ArrayList<PushMessageInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql1 = new StringBuffer("SELECT * FROM " + TABLE_NAME + " WHERE 1=1 ");
            // Sorting by _id in descending order returns the newest inserted messages first.
            sql1.append(" ORDER BY " + KEY_ID);
            sql1.append(" DESC ");
            SKLog.i("querryAllMsg:" + sql1.toString());
            cursor = sqLiteDatabase.rawQuery(sql1.toString(), null);
            if (!SKTextUtil.isNull(cursor) && cursor.getCount() > 0) { // 查询到消息记录
                cursor.getColumnIndex("_id");
                int msgIdIndex = cursor.getColumnIndex("msgId");
                int msgIndex = cursor.getColumnIndex("msg");
                while (cursor.moveToNext()) { // 循环判断所有对象，完成对象的创建
                    // If fromJson throws, this empty instance stays, receives the row's msgId and
                    // is still added to the list.
                    PushMessageInfo pushMsg = new PushMessageInfo();
                    String json = cursor.getString(msgIndex);
                    // A row whose JSON fails to parse throws to the outer catch, which discards
                    // every message collected so far.
                    JSONObject jsonObject = new JSONObject(json);
                    UMessage message = new UMessage(jsonObject);
                    try {
                        pushMsg = gson.fromJson(message.custom, new TypeToken<PushMessageInfo>() {
                        }.getType());
                    } catch (Exception e) {
                        SKLog.e("转换PushMessageInfo对象时出错" + e.getStackTrace());
                    }
                    if (pushMsg != null) {
                        pushMsg.setMsgId(cursor.getString(msgIdIndex));
                    }

                    pushMsgs.add(pushMsg);
                }
            }
            cursor.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cursor != null) cursor.close();
            // Returns null on any failure, but an empty list when the table has no rows.
            pushMsgs = null;
        }

        return pushMsgs;
    }


}
