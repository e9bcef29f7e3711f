package com.belnelia.ffk.discover.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 网页上传图片：从相册选图或拍照，并取回图片文件的路径
 */
public class ImageUtil {

	private static final String IMAGE_DIR = "ffk/image";

	/** 拍照的图片存放的目录 */
	public static String getDirPath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + IMAGE_DIR;
	}

	/** 从相册选择图片 */
	public static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return Intent.createChooser(intent, null);
	}

	/** 拍照，原图保存在 {@link #getDirPath()} 下 */
	public static Intent takeBigPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(getDirPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * The file path of the picture: for a photo, the file the camera was asked to write; for a
	 * chosen picture, the file behind the returned Uri. Null when neither is known.
	 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
		if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
			Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			return output == null ? null : output.getPath();
		}
		Uri uri = dataIntent == null ? null : dataIntent.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}
}
