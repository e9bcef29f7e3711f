package com.galtedex.multiscreen.enlargevideo.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame of the area to enlarge, drawn on a CropImageView: bright inside, dimmed outside. It is
 * dragged by its inside and resized by its edges (getHit, handleMotion); each change is sent to
 * the box through the view's sendCoordinate.
 */
public class HighlightView {

	/** getHit: the point is outside the frame. */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 2;
	public static final int GROW_RIGHT_EDGE = 4;
	public static final int GROW_TOP_EDGE = 8;
	public static final int GROW_BOTTOM_EDGE = 16;
	/** getHit: the point is inside the frame, away from its edges. */
	public static final int MOVE = 32;

	/** How near to an edge, in pixels, a touch takes that edge. */
	private static final float EDGE_SLOP = 20f;
	private static final float MIN_SIZE = 25f;

	public enum ModifyMode {
		None, Move, Grow
	}

	private final View mContext;
	private ModifyMode mMode = ModifyMode.None;
	private Matrix mMatrix;
	private RectF mImageRect;
	private RectF mCropRect;
	private boolean mCircle;
	private boolean mIsFocused;

	/** The frame in view coordinates. */
	public Rect mDrawRect;
	public boolean mHidden;

	private final Paint mOutsidePaint = new Paint();
	private final Paint mFramePaint = new Paint();

	public HighlightView(View context) {
		mContext = context;
	}

	/**
	 * @param m maps image to view coordinates; null means they are the same
	 * @param imageRect the bounds the frame is kept in, in image coordinates
	 * @param cropRect the frame, in image coordinates
	 * @param maintainAspectRatio not used: the edges move on their own
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		mMatrix = m == null ? new Matrix() : new Matrix(m);
		mImageRect = new RectF(imageRect);
		mCropRect = new RectF(cropRect);
		mCircle = circle;
		mDrawRect = computeLayout();

		mOutsidePaint.setColor(Color.argb(0x99, 0, 0, 0));
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3f);
		mFramePaint.setAntiAlias(true);
	}

	public void setFocus(boolean focused) {
		mIsFocused = focused;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	public void setMode(ModifyMode mode) {
		if (mode != mMode) {
			mMode = mode;
			mContext.invalidate();
		}
	}

	/**
	 * Which part of the frame a point touches: GROW_NONE outside, MOVE inside, else the sum of the
	 * GROW_*_EDGE flags of the edges near the point.
	 */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		boolean inVertical = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
		boolean inHorizontal = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
		int edges = 0;
		if (inVertical && Math.abs(r.left - x) < EDGE_SLOP) {
			edges |= GROW_LEFT_EDGE;
		}
		if (inVertical && Math.abs(r.right - x) < EDGE_SLOP) {
			edges |= GROW_RIGHT_EDGE;
		}
		if (inHorizontal && Math.abs(r.top - y) < EDGE_SLOP) {
			edges |= GROW_TOP_EDGE;
		}
		if (inHorizontal && Math.abs(r.bottom - y) < EDGE_SLOP) {
			edges |= GROW_BOTTOM_EDGE;
		}
		if (edges != 0) {
			return edges;
		}
		return r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
	}

	/**
	 * Moves (edge MOVE) or resizes (edge flags) the frame by a finger movement in view pixels.
	 */
	public void handleMotion(int edge, float dx, float dy) {
		if (edge == GROW_NONE || mCropRect == null) {
			return;
		}
		float[] d = { dx, dy };
		Matrix inverse = new Matrix();
		if (mMatrix.invert(inverse)) {
			inverse.mapVectors(d);
		}
		if (edge == MOVE) {
			moveBy(d[0], d[1]);
		} else {
			growBy(edge, d[0], d[1]);
		}
		mDrawRect = computeLayout();
		mContext.invalidate();
		if (mContext instanceof CropImageView) {
			((CropImageView) mContext).sendCoordinate(mDrawRect);
		}
	}

	private void moveBy(float dx, float dy) {
		mCropRect.offset(dx, dy);
		mCropRect.offset(Math.max(0, mImageRect.left - mCropRect.left), Math.max(0, mImageRect.top - mCropRect.top));
		mCropRect.offset(Math.min(0, mImageRect.right - mCropRect.right), Math.min(0, mImageRect.bottom - mCropRect.bottom));
	}

	private void growBy(int edge, float dx, float dy) {
		if ((edge & GROW_LEFT_EDGE) != 0) {
			mCropRect.left = Math.max(mImageRect.left, Math.min(mCropRect.left + dx, mCropRect.right - MIN_SIZE));
		}
		if ((edge & GROW_RIGHT_EDGE) != 0) {
			mCropRect.right = Math.min(mImageRect.right, Math.max(mCropRect.right + dx, mCropRect.left + MIN_SIZE));
		}
		if ((edge & GROW_TOP_EDGE) != 0) {
			mCropRect.top = Math.max(mImageRect.top, Math.min(mCropRect.top + dy, mCropRect.bottom - MIN_SIZE));
		}
		if ((edge & GROW_BOTTOM_EDGE) != 0) {
			mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(mCropRect.bottom + dy, mCropRect.top + MIN_SIZE));
		}
	}

	/**
	 * True when the touch is inside the frame.
	 */
	public boolean isResumeTouchEvent(MotionEvent event) {
		return mDrawRect != null && mDrawRect.contains((int) event.getX(), (int) event.getY());
	}

	private Rect computeLayout() {
		RectF r = new RectF(mCropRect);
		mMatrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void draw(Canvas canvas) {
		if (mHidden || mDrawRect == null) {
			return;
		}
		int w = mContext.getWidth();
		int h = mContext.getHeight();
		Rect r = mDrawRect;
		canvas.drawRect(0, 0, w, r.top, mOutsidePaint);
		canvas.drawRect(0, r.bottom, w, h, mOutsidePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mOutsidePaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, mOutsidePaint);
		mFramePaint.setColor(mIsFocused ? Color.rgb(0xFF, 0x8A, 0x00) : Color.WHITE);
		if (mCircle) {
			canvas.drawOval(new RectF(r), mFramePaint);
		} else {
			canvas.drawRect(r, mFramePaint);
		}
	}
}
