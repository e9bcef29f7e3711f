package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格RecyclerView的分割线：每项右边和下边各画一条系统的listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable mDivider;

	public DividerGridItemDecoration(Context context) {
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	private int dividerWidth() {
		return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicWidth(), 1);
	}

	private int dividerHeight() {
		return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 1);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// 下边的分割线
			int left = child.getLeft() - params.leftMargin;
			int right = child.getRight() + params.rightMargin + dividerWidth();
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + dividerHeight());
			mDivider.draw(c);
			// 右边的分割线
			top = child.getTop() - params.topMargin;
			int bottom = child.getBottom() + params.bottomMargin;
			left = child.getRight() + params.rightMargin;
			mDivider.setBounds(left, top, left + dividerWidth(), bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int spanCount = 1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}
		int position = parent.getChildAdapterPosition(view);
		// 最后一列不画右边的分割线
		boolean lastColumn = spanCount > 0 && (position + 1) % spanCount == 0;
		outRect.set(0, 0, lastColumn ? 0 : dividerWidth(), dividerHeight());
	}
}
