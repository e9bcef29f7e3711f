/*
 * Shows a full-screen guide overlay that is added to an activity's decor view. It darkens the
 * whole screen with a translucent black layer, then draws a ring, picture, arrow and tip bubble
 * around a point, in a layout chosen by the cover key. The first time show runs for a key, it
 * stores that key as true in shared preferences, and a key already stored as true is not shown
 * again. show also sets the point that drawing uses. Any touch hides and detaches the overlay,
 * then notifies the optional dismiss listener.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belnelia.ffk.R;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

public class ShowTipsView extends RelativeLayout {

	/**
	 * Offscreen canvas over the bitmap field; both are created together on the first draw, at that
	 * canvas's size, and reused on later draws.
	 */
	private Canvas temp;
	private Bitmap bitmap;
	private Paint paint;
	private Paint bitmapPaint;
	/**
	 * Alpha of the dark layer, kept within 0 to 255 by setBackground_alpha.
	 */
	private int background_alpha = 150; // 透明度
	/**
	 * Centre of the highlight, set by show; the delete-app layout ignores it and uses the canvas
	 * centre instead.
	 */
	private Point showhintPoints;
	private CoverDismissListener listener;
	/**
	 * Key passed to show; onDraw compares it with fixed keys to pick a layout, and any other key
	 * draws only the dark layer.
	 */
	private String mCurrentCover;

	public ShowTipsView(Context context) {
		super(context);
		init();
	}

	public ShowTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 初始化 */
	private void init() {
		// Starts hidden; show makes it visible only after attaching it to the decor view.
		setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Any touch event dismisses the overlay: hide, remove from the decor view, then call the
		// listener; returning true consumes the event. The cast needs the view's context to be an
		// Activity.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setVisibility(GONE);
				((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(ShowTipsView.this);
				if (!SKTextUtil.isNull(listener)) {
					listener.coverDismissed();
				}
				return true;
			}
		});
		paint = new Paint();
		bitmapPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				temp = new Canvas(bitmap);
			}
			paint.setColor(Color.parseColor("#000000"));
			paint.setAlpha(background_alpha);
			// Clearing before drawing the rect keeps repeated draws from stacking alpha into an
			// ever darker layer.
			bitmap.eraseColor(Color.TRANSPARENT);

			// 把涂层绘制到新建的bitmap对象中
			temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);

			final float x, y;

			x = showhintPoints.x;
			y = showhintPoints.y;
			// 把bitmap绘制到画布上
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

			if ("HAS_SHOW_CHANNEL_COVER".equals(mCurrentCover)) {
				Bitmap bp1 = null;

				bp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle1);
				// Centres the ring on the point using integer division, e.g. x = 300 and a
				// 101-pixel-wide ring give 300 - 50 = 250.
				float cx = x - bp1.getWidth() / 2;
				float cy = y - bp1.getHeight() / 2;
				canvas.drawBitmap(bp1, cx, cy, bitmapPaint);
				// 绘制箭头
				Bitmap ab = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_arrow1);
				float ax = cx;
				// Arrow is left-aligned with the ring and starts 5 pixels below it.
				float ay = cy + bp1.getHeight() + 5f;
				canvas.drawBitmap(ab, ax, ay, bitmapPaint);
				// 绘制气泡
				Bitmap bb = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips1);
				// Bubble sits 55 pixels in from the view's right edge, e.g. view width 1080 and
				// bubble width 400 give x = 625, and 30 pixels below the arrow.
				float bx = getWidth() - bb.getWidth() - 55;
				float by = ay + ab.getHeight() + 30f;
				canvas.drawBitmap(bb, bx, by, bitmapPaint);

			} else if ("HAS_SHOW_TV_DETAIL_COVER".equals(mCurrentCover)) {
				Bitmap bp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle2);
				float cx = x - bp1.getWidth() / 2;
				float cy = y - bp1.getHeight() / 2;
				canvas.drawBitmap(bp1, cx, cy, bitmapPaint);

				Bitmap iv = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_img2);
				// Picture is centred on the same point, inside the ring.
				float ix = x - iv.getWidth() / 2;
				float iy = y - iv.getHeight() / 2;
				canvas.drawBitmap(iv, ix, iy, bitmapPaint);

				Bitmap ab = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_arrow2);
				// Here the arrow starts at the point's x, not at the ring's left edge.
				float ax = x;
				float ay = cy + bp1.getHeight() + 5f;
				canvas.drawBitmap(ab, ax, ay, bitmapPaint);
				// 绘制气泡
				Bitmap bb = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips2);
				// Bubble has a fixed x of 50 pixels from the left and sits 20 below the arrow.
				float bx = 50;
				float by = ay + ab.getHeight() + 20f;
				canvas.drawBitmap(bb, bx, by, bitmapPaint);

			} else if ("HAS_SHOW_CAST_COVER".equals(mCurrentCover)) {
				Bitmap bp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle1);
				float cx = x - bp1.getWidth() / 2;
				float cy = y - bp1.getHeight() / 2;
				canvas.drawBitmap(bp1, cx, cy, bitmapPaint);

				Bitmap iv = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_cast1);
				float iX = x - iv.getWidth() / 2;
				float iY = y - iv.getHeight() / 2;
				canvas.drawBitmap(iv, iX, iY, bitmapPaint);
				// 绘制箭头
				Bitmap ab = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_arrow1);
				// Arrow shifted 10 pixels left of the ring; the bubble below is 40 from the right
				// edge and 5 under the arrow.
				float ax = cx - 10;
				float ay = cy + bp1.getHeight() + 5f;
				canvas.drawBitmap(ab, ax, ay, bitmapPaint);
				// 绘制气泡
				Bitmap bb = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips3);
				float bx = getWidth() - bb.getWidth() - 40;
				float by = ay + ab.getHeight() + 5f;
				canvas.drawBitmap(bb, bx, by, bitmapPaint);
			} else if ("HAS_SHOW_DELETE_APP_COVER".equals(mCurrentCover)) {
				// Canvas centre, e.g. a 1080 by 1920 canvas gives (540, 960).
				int screenPiontX = (int) (canvas.getWidth() / 2f);
				int screenPiontY = (int) (canvas.getHeight() / 2f);
				Bitmap bp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle4);
				float cx = screenPiontX - bp1.getWidth() / 2;
				float cy = screenPiontY - bp1.getHeight() / 2;
				canvas.drawBitmap(bp1, cx, cy, bitmapPaint);
				// 删除区域
				Bitmap iv = BitmapFactory.decodeResource(getResources(), R.mipmap.app_delete_sample);
				float ix = screenPiontX - iv.getWidth() / 2;
				float iy = screenPiontY - iv.getHeight() / 2;
				canvas.drawBitmap(iv, ix, iy, bitmapPaint);
				// 手指
				Bitmap ff = BitmapFactory.decodeResource(getResources(), R.mipmap.app_delete_finger);
				// Finger sits just left of the sample image, top edges aligned.
				float ffx = ix - ff.getWidth();
				float ffy = iy;
				canvas.drawBitmap(ff, ffx, ffy, bitmapPaint);

				// 绘制气泡
				Bitmap bb = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips4);
				float bx = screenPiontX - bb.getWidth() / 2;
				// Bubble centred horizontally, 30 pixels below the sample image.
				float by = iy + iv.getHeight() + 30f;
				canvas.drawBitmap(bb, bx, by, bitmapPaint);

			}
		} catch (Exception e) {
			// Exceptions while drawing are logged, not thrown; the frame keeps whatever was drawn
			// before the failure.
			SKLog.e(e);
		}

	}

	/***
	 * 显示涂层
	 * 
	 * @param activity
	 *            当前activity
	 * @param coverKey
	 *            涂层key
	 * @param x
	 * @param y
	 */
	public void show(Activity activity, String coverKey, int x, int y) {
		// The key is stored even when the overlay ends up not shown.
		mCurrentCover = coverKey;
		// A key that was never written reads as false, so the overlay is shown.
		boolean hasShow = SKSharePerfance.getInstance().getBoolean(coverKey, false);
		if (hasShow) {
			setVisibility(GONE);
			((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(ShowTipsView.this);
		} else {
			// The flag is written before the overlay appears, so the cover counts as shown even if
			// it is dismissed at once.
			SKSharePerfance.getInstance().putBoolean(coverKey, true);
			((ViewGroup) activity.getWindow().getDecorView()).addView(this);
			setVisibility(VISIBLE);
			// The point is set before invalidate, so the next onDraw pass reads it.
			showhintPoints = new Point(x, y);
			invalidate();
		}
	}

	/**
	 * 透明度0-255
	 * 
	 * @param background_alpha
	 */
	public void setBackground_alpha(int background_alpha) {
		// Clamps, e.g. 300 becomes 255 and -5 becomes 0.
		if (background_alpha > 255) {
			this.background_alpha = 255;
		} else if (background_alpha < 0) {
			this.background_alpha = 0;
		} else {
			this.background_alpha = background_alpha;
		}
	}

	/**
	 * May be left null; dismissal then just skips the callback.
	 */
	public void setListener(CoverDismissListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after a touch has hidden the overlay and removed it from the decor view.
	 */
	public interface CoverDismissListener {
		/**
		 * 涂层消失
		 */
		void coverDismissed();
	}
}
