package com.belnelia.transport.iepg.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A column of the video catalogue. Columns travel in fragment arguments as parcels, and a list
 * of them is kept in the order of their column ids.
 */
public class CatalogInfo implements Parcelable, Comparable<CatalogInfo> {
    private String columnID;
    private String parentID;
    private String alias;
    private String templateId;

    public CatalogInfo() {
    }

    protected CatalogInfo(Parcel in) {
        columnID = in.readString();
        parentID = in.readString();
        alias = in.readString();
        templateId = in.readString();
    }

    public static final Creator<CatalogInfo> CREATOR = new Creator<CatalogInfo>() {
        @Override
        public CatalogInfo createFromParcel(Parcel in) {
            return new CatalogInfo(in);
        }

        @Override
        public CatalogInfo[] newArray(int size) {
            return new CatalogInfo[size];
        }
    };

    public String getColumnID() {
        return columnID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getAlias() {
        return alias;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public int compareTo(CatalogInfo another) {
        String mine = columnID == null ? "" : columnID;
        String theirs = another.columnID == null ? "" : another.columnID;
        return mine.compareTo(theirs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnID);
        dest.writeString(parentID);
        dest.writeString(alias);
        dest.writeString(templateId);
    }
}
