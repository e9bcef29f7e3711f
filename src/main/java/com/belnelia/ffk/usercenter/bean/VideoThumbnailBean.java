package com.belnelia.ffk.usercenter.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local video as read from MediaStore: its file path, title, duration text and thumbnail.
 * The thumbnail is not written to a Parcel, so a bean handed on in an Intent arrives without it.
 */
public class VideoThumbnailBean implements Parcelable {
	private String file;
	private String title;
	private String time;
	private Bitmap icon;

	public VideoThumbnailBean() {
	}

	protected VideoThumbnailBean(Parcel in) {
		file = in.readString();
		title = in.readString();
		time = in.readString();
	}

	public static final Creator<VideoThumbnailBean> CREATOR = new Creator<VideoThumbnailBean>() {
		@Override
		public VideoThumbnailBean createFromParcel(Parcel in) {
			return new VideoThumbnailBean(in);
		}

		@Override
		public VideoThumbnailBean[] newArray(int size) {
			return new VideoThumbnailBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(file);
		dest.writeString(title);
		dest.writeString(time);
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
