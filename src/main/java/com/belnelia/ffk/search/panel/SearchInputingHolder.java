package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.search.adapter.SearchInputingAdapter;

import java.util.List;

/**
 * 搜索输入联想词列表；数据的最后一项是输入的关键字，其余为联想词
 */
public class SearchInputingHolder extends BaseHolder<List<String>> {

	private ListView mListView;
	private SearchInputingAdapter mAdapter;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		/** A suggestion was tapped. */
		void onItemClick(String text);

		/** The list was touched, so the keyboard can make room. */
		void onTouch();
	}

	public SearchInputingHolder(Context context) {
		super(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.search_inputing_layout, null);
		mListView = (ListView) view.findViewById(R.id.search_inputing_listview);
		mAdapter = new SearchInputingAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(mAdapter.getItem(position));
				}
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
					mListener.onTouch();
				}
				return false;
			}
		});
		return view;
	}

	@Override
	protected void initData(List<String> data) {
		mAdapter.setDatas(data);
	}
}
