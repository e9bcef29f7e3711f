/*
 * Holds one saved web-page bookmark (title, URL, colour) for video, tagged with the signed-in
 * user's name, a creation timestamp and the app's version type. It is Serializable so it can be
 * stored or passed whole. The no-argument constructor fills the user field from Session; the
 * three-argument constructor chains to it and then sets the page fields. The rest are plain
 * getters and setters.
 */
package com.belnelia.ffk.vod.db.dto;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.Session;

import java.io.Serializable;

public class NetworkVideoBookMark implements Serializable {
    public NetworkVideoBookMark() {
        // When no user is logged in, user_id stays null; otherwise it takes the name from the
        // session's user info at construction time, not when the bookmark is later saved.
        if (Session.getInstance().isLogined()) {
            user_id = Session.getInstance().getUserInfo().getName();
        }
    }

    public NetworkVideoBookMark(String h5_tittle, String h5_url, String bookmark_color) {
        // Chaining runs the session lookup first, so bookmarks built this way carry the same user
        // tagging as the no-argument form.
        this();
        this.h5_url = h5_url;
        this.h5_tittle = h5_tittle;
        this.bookmark_color = bookmark_color;
    }


    private String bookmark_color;
    private String id;
    private String user_id;
    private String h5_url;
    private String h5_tittle;


    /**
     * Field initializers run before either constructor body, so each new instance is stamped with
     * the clock value and version type at creation; the setters can overwrite both afterwards.
     */
    private long time = BaseApplication.getCurrentTimeMills();
    /**
     * The version type's numeric value becomes text through string concatenation, so the field
     * holds its decimal form.
     */
    private String versionType = BaseApplication.getVersionType().getValue() + ""; // 版本类型

    public String getBookmark_color() {
        return bookmark_color;
    }

    public void setBookmark_color(String bookmark_color) {
        this.bookmark_color = bookmark_color;
    }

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

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getH5_tittle() {
        return h5_tittle;
    }

    public void setH5_tittle(String h5_tittle) {
        this.h5_tittle = h5_tittle;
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
               ", h5_url='" + h5_url + '\'' +
               ", h5_tittle='" + h5_tittle + '\'' +
               ", time=" + time +
               ", versionType=" + versionType +
               ", bookmark_color=" + bookmark_color +
               '}';
    }
}
