/*
 * Records one video search (the typed key and a search type), tagged with the logged-in user's
 * name, a creation timestamp and the app's version type, and Serializable for storage or transfer.
 * The two-argument constructor chains to the no-argument one, so the session lookup runs before
 * the search fields are set. The remaining members are plain getters and setters.
 */
package com.belnelia.ffk.vod.db.dto;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.Session;

import java.io.Serializable;

public class NetworkVideoSearchHistory implements Serializable {
    public NetworkVideoSearchHistory() {
        // Without a logged-in session, user_id remains null.
        if (Session.getInstance().isLogined()) {
            user_id = Session.getInstance().getUserInfo().getName();
        }
    }

    public NetworkVideoSearchHistory(String search_key, String search_type) {
        // The chained call must come first, so search_key and search_type are set only after the
        // user id is resolved.
        this();
        this.search_key = search_key;
        this.search_type = search_type;
    }


    private String id;
    private String user_id;
    private String search_key;
    private String search_type;


    /**
     * Set by field initializers when the object is built, so time reflects creation rather than
     * when a record is written; setTime and setVersionType can replace both values.
     */
    private long time = BaseApplication.getCurrentTimeMills();
    private String versionType = BaseApplication.getVersionType().getValue() + ""; // 版本类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        return "NetworkVideoBookMark{" +
               ", id='" + id + '\'' +
               ", user_id='" + user_id + '\'' +
               ", time=" + time +
               ", versionType=" + versionType +
               ", search_key=" + search_key +
               ", search_type=" + search_type +
               '}';
    }
}
