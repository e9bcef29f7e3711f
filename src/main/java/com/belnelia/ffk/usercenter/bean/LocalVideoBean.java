package com.belnelia.ffk.usercenter.bean;

import android.graphics.Bitmap;

/**
 * One folder of local videos: its name, the thumbnail of its first video and how many it holds.
 */
public class LocalVideoBean {
	private Bitmap icon;
	private String folderName;
	private int imageCounts;

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}
}
