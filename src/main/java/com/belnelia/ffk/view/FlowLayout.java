/*
 * Arranges child views left to right in wrapped rows and shows at most the first two rows.
 * onMeasure clears and rebuilds the list of Line objects on every pass: it packs each visible
 * child into the current row until the child's width would overflow the content width, then adds
 * up the heights of the first two rows to get this layout's own height. onLayout walks the same
 * first two rows, and each Line places its children, widening them to share leftover space when it
 * holds three or more. onLayout therefore depends on the rows built by the preceding onMeasure.
 */
package com.belnelia.ffk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	/**
	 * 所有的条目集合
	 */
	private List<Line> mLines = new ArrayList<FlowLayout.Line>();
	/**
	 * 水平间距
	 */
	private int mHorizentalSpace = 10;
	/**
	 * 垂直间距
	 */
	private int mVerticalSpace = 10;
	/**
	 * 当前行
	 */
	private Line mCurrentLine;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FlowLayout);
		// Attribute index 0 is the horizontal gap and index 1 the vertical gap, and both fall back
		// to 0 when the attribute is absent, so the initial value 10 survives only the
		// one-argument constructor. Adding 0.5 before the int cast rounds a positive dimension to
		// the nearest pixel, for example 7.6 becomes 8.
		this.mHorizentalSpace = (int) (ta.getDimension(0, 0) + 0.5f);
		this.mVerticalSpace = (int) (ta.getDimension(1, 0) + 0.5f);
	}

	/**
	 * 指定子控件如何显示的测量方法
	 * 
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每次测量前清空行
		mLines.clear();
		// Reset so that the first visible child of this pass starts a fresh row instead of being
		// appended to a row left over from an earlier measure.
		mCurrentLine = null;

		// 布局的宽度
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 计算自己最大情况下自己的内容宽度
		int selfMaxWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		// 先获取到 所有儿子，将儿子们放到指定的行中
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// 计算出子View的尺寸
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			if (mCurrentLine == null) {
				// 创建第一个 当前行
				mCurrentLine = new Line(selfMaxWidth, mHorizentalSpace);
				// 将第一行添加到 行的集合中
				mLines.add(mCurrentLine);
				// 将第一个子View添加到了 第一个行中
				mCurrentLine.addView(child);
			} else {// 当前行已经有了view 根据添加新的View是否超过 父布局的最大的内容的宽度
				// Example: content width 300, 200 px already used, gap 10. A 90 px child fits
				// exactly (200 + 10 + 90 = 300) and joins this row, while a 91 px child starts a
				// new row.
				if (mCurrentLine.isAdd(child)) {// 如果可以添加
					mCurrentLine.addView(child);
				} else {// 如果当前 的行不够添加如下的View，需要切换到另外一行
					mCurrentLine = new Line(selfMaxWidth, mHorizentalSpace);
					// 将新行添加到 行的集合中
					mLines.add(mCurrentLine);
					// 将子View添加到新行中
					mCurrentLine.addView(child);
				}
			}
		}

		// 最多只显示两行
		List<Line> line2 = get2Line(mLines);
		// 自己布局的高度
		int selfHeight = getPaddingBottom() + getPaddingTop()
				+ (line2.size() - 1) * mVerticalSpace;
		// 遍历行高 -->自己的内容的高度
		for (int i = 0; i < line2.size(); i++) {
			// Example: rows 40 and 30 high, vertical gap 10, padding 5 top and bottom: 5 + 5 + 1 *
			// 10, then + 40 + 30, gives 90. Rows past the second add nothing.
			selfHeight += line2.get(i).lineHeight;
		}
		// The width is taken straight from the spec size whatever its mode, so the layout claims
		// the full width it is offered.
		setMeasuredDimension(sizeWidth, selfHeight);// FlowLayout 知晓了自己的有多宽多高
	}

	/**
	 * Returns a subList view over the first two rows, or the list itself when it has fewer than
	 * two; children on a third or later row are measured but get no layout call from onLayout.
	 */
	private List<Line> get2Line(List<Line> _lines) {
		if (_lines.size() >= 2) {
			return _lines.subList(0, 2);
		}
		return _lines;
	}

	/**
	 * 指定布局子控件显示的地方
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 布局孩子
		int curT = getPaddingTop();
		int curL = getPaddingLeft();
		List<Line> line2 = get2Line(mLines);
		for (int i = 0; i < line2.size(); i++) {
			Line line = line2.get(i);
			// 让line中的View-->布局
			line.layout(curT, curL);// 每一行自己布局孩子 curL从左边开始 curT定义了行的开始的位置
			// Each following row starts below the previous row's tallest view plus the vertical
			// gap.
			curT += line.lineHeight + mVerticalSpace;
		}
	}

	/**
	 * One row: its views, the width they use including gaps, and the tallest view's height, all
	 * measured against a fixed available width.
	 */
	private class Line {
		private int lineWidth;// 行的可用宽度
		private int lineHeight;// 指定的行中的View的高度 --->View的高度
		private int viewSpace;// View和View之间的间隙
		private int lineUsedWidth;// 当前行已经用掉的宽度

		public Line(int _width, int _viewSpace) {
			super();
			this.lineWidth = _width;
			this.viewSpace = _viewSpace;
		}

		/**
		 * 指定行的布局 需要整理行中孩子的位置
		 * 
		 * @param curT 行的上边坐标
		 * @param curL 行的左边坐标
		 */
		public void layout(int curT, int curL) {

			// 将除开View用去的尺寸 剩余的部分均分（至少三个View时）

			int restWidth = (lineWidth - lineUsedWidth);
			int aLaveHeight = 0;

			if (mViews.size() < 3) {
				aLaveHeight = 0;
			} else {
				// Leftover width is shared out only when the row holds three or more views.
				// Example: width 300, used 240, three views: 60 / 3 adds 20 px to each; with 61 px
				// left the share truncates to 20 and 1 px stays unused.
				aLaveHeight = (int) ((restWidth * 1.0f) / mViews.size());

			}

			for (int i = 0; i < mViews.size(); i++) {
				View child = mViews.get(i);
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();

				if (aLaveHeight > 0) {// 均分
					// The child is measured again with EXACTLY specs for the widened width and its
					// own height, and that new measured size is read back before the child is
					// placed.
					width += aLaveHeight;
					// 宽度变化后重新精确测量
					child.measure(
							MeasureSpec.makeMeasureSpec(width,
									MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(height,
									MeasureSpec.EXACTLY));
					width = child.getMeasuredWidth();
					height = child.getMeasuredHeight();
				}

				int left = curL;// 子View的左边 座标
				int top = curT;// 子View的上边 座标
				int right = left + width;// 子View右边的座标
				int bottom = top + height;// 子View的下面的座标
				child.layout(left, top, right, bottom);
				// 下一个孩子位置横坐标移动一段距离
				curL += width + viewSpace;
			}
		}

		/**
		 * 当前行中的view
		 */
		private List<View> mViews = new ArrayList<View>();

		/**
		 * 向当前添加view 更新当前行使用的宽度和高度，并且添加view到这行中
		 */
		public void addView(View child) {
			// 获取child的宽高
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (mViews.size() == 0) {// 当前行的内部第一个view
				// A first view wider than the row is recorded as using the full row width, so any
				// later child with a positive width plus gap is sent to a new row; the view still
				// keeps its own measured width when laid out.
				if (width > lineWidth) {
					lineUsedWidth = lineWidth;
					lineHeight = height;
				} else {
					lineUsedWidth = width;
					// 行的高度= 子类的高度
					lineHeight = height;
				}
			} else {
				// 更新行中的内容当前的实际宽度
				lineUsedWidth += viewSpace + width;
				// 行高取最高的view
				lineHeight = (lineHeight > height) ? lineHeight : height;
			}

			mViews.add(child);

		}

		/**
		 * 当前行能不能添加新的View
		 */
		public boolean isAdd(View child) {
			// An empty row accepts any child, even one wider than the row, which is how an
			// oversized child still gets placed.
			if (mViews.size() == 0) {// 当前没有view-当前行的内部第一个view
				return true;
			}
			// 比较当前行的宽度和添加一个View之后 能不能超过行的宽度 如果可以就添加 不可以添加到其它行
			return (lineUsedWidth + viewSpace + child.getMeasuredWidth() <= lineWidth) ? true
					: false;
		}

	}

}
