/*
 * Shows one filter group: a title built from the label's name and a grid of its options. Tapping
 * an option marks it as selected in the adapter, then reports the group's search field and the
 * chosen SearchLabel.Property to the listener, if one is set.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.vod.adapter.FiltrateAdapter;
import com.belnelia.transport.iepg.dto.SearchLabel;

/**
 * 筛选条件-1项
 */
public class FiltrateItemHolder extends BaseHolder<SearchLabel> {
	private String item;
	private TextView mTitle;
	private GridView mGridview;
	private FiltrateAdapter mAdapter;

	public FiltrateItemHolder(Context context) {
		super(context);
	}

	/**
	 * The listener is optional: clicks still update the selection when it is null, but nothing is
	 * reported.
	 */
	private OnItemHolderClickListener onItemHolderClickListener;

	public void setOnItemHolderClickListener(
			OnItemHolderClickListener onItemHolderClickListener) {
		this.onItemHolderClickListener = onItemHolderClickListener;
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_filtrate_item, null);
		mTitle = (TextView) view.findViewById(R.id.filtrate_select_group_title);
		mGridview = (GridView) view.findViewById(R.id.filtrate_select_group_gridview);
		return view;
	}

	@Override
	protected void initData(SearchLabel data) {
		if (data != null) {
			// A full-width colon is added after the label name to form the group title.
			mTitle.setText(data.getLabelName() + "：");
			mAdapter = new FiltrateAdapter(mContext, data.getSubLabelList());
			mGridview.setAdapter(mAdapter);
			// The search field is captured as a final local, so every click in this grid reports
			// the field of the label that was bound here.
			final String searchField = data.getSearchField();
			mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The selection is updated before the listener is called. The cast on the next
					// line requires the adapter's items to be SearchLabel.Property objects.
					mAdapter.setSeclection(position);
					SearchLabel.Property property = (SearchLabel.Property) mAdapter.getItem(position);
					if (onItemHolderClickListener != null) {
						onItemHolderClickListener.onItemHolderClick(searchField, property);
					}
				}
			});
		}
	}

	public interface OnItemHolderClickListener {
		public void onItemHolderClick(String searchField, SearchLabel.Property property);
	}

}
