package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that takes footer views, each on a row of its own below the items, and tells a
 * listener when a touch ends where there is no item.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /** Told of a touch that ends on no item; its result is the touch's result. */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private final List<View> mFooterViews = new ArrayList<View>();
    private FooterViewGridAdapter mAdapter;
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    /** Set from the constructor (numColumns attribute), so it has no initializer. */
    private int mRequestedColumns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchInvalidPosListener == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    public void addFooterView(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        mFooterViews.add(v);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View v) {
        boolean removed = mFooterViews.remove(v);
        if (removed && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            mAdapter = null;
            super.setAdapter(null);
            return;
        }
        mAdapter = new FooterViewGridAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Kept, because getNumColumns only tells the count once the grid has been measured.
        mRequestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAdapter != null && mAdapter.mColumns != columns()) {
            // The footers' rows were cut for another column count.
            mAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        int n = getNumColumns();
        if (n <= 0) {
            n = mRequestedColumns;
        }
        return n > 0 ? n : 1;
    }

    /**
     * The items, then empty cells to the end of the last row, then for each footer one row: the
     * footer in its first cell (spanning the grid's width) and empty cells after it.
     */
    private class FooterViewGridAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {

        private final ListAdapter mWrapped;
        /** The column count that the last getCount used. */
        int mColumns;
        /** The cell that getView gave last for the first column of a row. */
        private View mRowFirst;

        FooterViewGridAdapter(ListAdapter adapter) {
            mWrapped = adapter;
            mWrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mWrapped;
        }

        private int itemCellCount() {
            int count = mWrapped.getCount();
            if (mFooterViews.isEmpty()) {
                return count;
            }
            int cols = columns();
            return (count + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            mColumns = columns();
            return itemCellCount() + mFooterViews.size() * columns();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mWrapped.getCount() && mWrapped.isEnabled(position);
        }

        @Override
        public Object getItem(int position) {
            return position < mWrapped.getCount() ? mWrapped.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mWrapped.getCount() ? mWrapped.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mWrapped.getCount()) {
                return mWrapped.getItemViewType(position);
            }
            return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = cell(position, convertView, parent);
            if (position % columns() == 0) {
                mRowFirst = cell;
            }
            return cell;
        }

        private View cell(int position, View convertView, ViewGroup parent) {
            int count = mWrapped.getCount();
            if (position < count) {
                return mWrapped.getView(position, convertView, parent);
            }
            int footerCell = position - itemCellCount();
            if (footerCell >= 0 && footerCell % columns() == 0) {
                View footer = mFooterViews.get(footerCell / columns());
                FullWidthLayout holder = (FullWidthLayout) footer.getParent();
                if (holder == null) {
                    holder = new FullWidthLayout(getContext());
                    holder.addView(footer);
                }
                return holder;
            }
            return new EmptyCell(mRowFirst);
        }
    }

    /**
     * An empty cell, as high as its row's first cell (the grid measures that cell first), since
     * the grid starts its next row below the row's last cell.
     */
    private class EmptyCell extends View {

        private final View mRowFirst;

        EmptyCell(View rowFirst) {
            super(GridViewWithHeaderAndFooter.this.getContext());
            mRowFirst = rowFirst;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    mRowFirst == null ? 0 : mRowFirst.getMeasuredHeight());
        }
    }

    /** Measures its footer across the whole grid, not the width of one cell. */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
