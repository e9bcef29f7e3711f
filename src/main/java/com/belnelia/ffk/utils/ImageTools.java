package com.belnelia.ffk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture over HTTP and blurs it for a page's top background.
 */
public class ImageTools {

	private static final int BLUR_RADIUS = 25;
	/** The picture is scaled down by this factor before it is blurred; the background is stretched anyway. */
	private static final int SCALE = 4;

	/** Returns the decoded picture, or null when the URL can't be read. */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** A blurred copy of the bitmap as a drawable. */
	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int r = Math.max(1, BLUR_RADIUS / SCALE);
		boxBlur(pixels, w, h, r, true);
		boxBlur(pixels, w, h, r, false);
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return new BitmapDrawable(context.getResources(), small);
	}

	/** One pass of a box blur along rows (horizontal) or columns. */
	private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int[] out = new int[len];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = px[horizontal ? line * w + k : k * w + line];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[i] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
			for (int i = 0; i < len; i++) {
				px[horizontal ? line * w + i : i * w + line] = out[i];
			}
		}
	}
}
