package com.belnelia.transport.searchengine.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter condition: the search field and the chosen value. The chosen conditions go to the
 * result screen as an array of parcels.
 */
public class FiltrateConditionBean implements Parcelable {
    private String searchField;
    private String value;

    public FiltrateConditionBean() {
    }

    protected FiltrateConditionBean(Parcel in) {
        searchField = in.readString();
        value = in.readString();
    }

    public static final Creator<FiltrateConditionBean> CREATOR = new Creator<FiltrateConditionBean>() {
        @Override
        public FiltrateConditionBean createFromParcel(Parcel in) {
            return new FiltrateConditionBean(in);
        }

        @Override
        public FiltrateConditionBean[] newArray(int size) {
            return new FiltrateConditionBean[size];
        }
    };

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchField);
        dest.writeString(value);
    }
}
