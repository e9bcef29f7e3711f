/*
 * Backs an Android list with a data list plus one trailing footer row that pages in more data.
 * Binding the footer starts a background LoadMoreTask, which waits one second, calls
 * onLoadMoreData and hands the result to UIUtils.post; the posted code appends the items, sets the
 * footer state and calls notifyDataSetChanged. Subclasses supply row holders through getItemHolder
 * and may override onLoadMoreData, isHasMoreData and getNormalItemViewType. The fields mLoadState
 * and mLoadMoreTask decide whether the next footer bind starts another load.
 */
package com.belnelia.ffk.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.ffk.holder.LoadingItemHolder;
import com.belnelia.ffk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends BaseAdapter {

	private List<T> mDatas;

	private static final int ITEM_TYPE_LOAD_MORE = 0;
	private static final int ITEM_TYPE_NORMAL = 1;
	private LoadingItemHolder mLoadingHolder;
	private BaseActivity mActivity;


	public List<T> getDatas() {
		return mDatas;
	}

	public SuperAdapter(List<T> datas) {
		super();
		this.mDatas = datas;
	}

	public SuperAdapter() {
		this.mDatas = new ArrayList<T>();
	}

	/**
	 * This constructor starts with an empty list, so only the footer row shows until data is loaded.
	 */
	public SuperAdapter(BaseActivity activity) {
		super();
		mActivity=activity;
		this.mDatas = new ArrayList<T>();
	}


	@Override
	public int getItemViewType(int position) {

		// The last position is always the footer because getCount adds one slot; with 5 items,
		// position 5 gets ITEM_TYPE_LOAD_MORE and positions 0 to 4 get the subclass type.
		return position == getCount() - 1 ? ITEM_TYPE_LOAD_MORE
				: getNormalItemViewType(position);
	}

	protected int getNormalItemViewType(int position) {

		return ITEM_TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter's default of 1 plus one gives two view types, one for normal rows and one
		// for the footer.
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getCount() {
		// Adds one slot for the footer; a null list gives 0 rows, so no footer either.
		return mDatas != null ? mDatas.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The footer position is one past the end of mDatas, so it yields null instead of
		// throwing.
		return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseHolder holder;
		if (convertView == null) {// 1.没有就新建
			if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {// 尾部条目
				holder = getLoadingItemHolder();
			} else {
				holder = getItemHolder(position);
			}

			// The tag is what lets the reuse branch below get the holder back from a recycled
			// view.
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {// 2.有就复用
			holder = (BaseHolder) convertView.getTag();
		}

		//3.绑数据
		if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {//尾部条目绑定
			// mLoadState starts at 2, so the first footer bind starts a load; once a load reports
			// 0, later binds only show state 0 on the footer.
			if (isHasMoreData() && mLoadState != 0) {//有更多数据
				perfromLoadMore();
			}else{//没有更多数据
				holder.setData(0);
			}
		} else {//普通条目绑定
			// Only reached for positions below mDatas.size(), since the last position is the
			// footer.
			T data = mDatas.get(position);
			holder.setData(data);
		}



		return convertView;
	}

	/**
	 * Starts at most one load at a time: while mLoadMoreTask is non-null, footer binds and retry
	 * clicks do nothing. It uses mLoadingHolder, which getLoadingItemHolder creates when getView
	 * first builds the footer.
	 */
	private void perfromLoadMore() {
		if (mLoadMoreTask == null) {//还没有去加载更多数据

			//状态切换到正在加载更多
			mLoadingHolder.setData(2);

			mLoadMoreTask=new LoadMoreTask();
			new Thread(mLoadMoreTask).start();
		}
	}
	private LoadMoreTask mLoadMoreTask;
	private int mLoadState = 2;
	protected boolean isHasMoreData() {

		return true;
	}

	/**
	 * 加载更多数据的任务(子线程中执行)
	 * 
	 *
	 */
	private class LoadMoreTask implements Runnable {
		/**
		 * Exceptions from the sleep or from onLoadMoreData are swallowed, which leaves state at 1
		 * and moreDatas null, so nothing is appended.
		 */
		public void run() {
			List<T> moreDatas = null;
			int state = 1;

			try {
				Thread.sleep(1000);
				moreDatas = onLoadMoreData();
				if (moreDatas == null || moreDatas.size() == 0) {// 没有更多数据
					state = 0;
				} else {// 有更多数据
					// Fewer than two new items counts as the last page: 1 item gives state 0 and
					// stops further loads, while 20 give state 2, so the next footer bind loads
					// again.
					if (moreDatas.size() >= 2) {
						state = 2;
					} else {// 没有达到每页请求的数量,没有下一页数据了
						state = 0;
					}
				}
			} catch (Exception e) {
			}

			// Copied into final locals so the posted Runnable can capture them.
			final int currentState = state;
			final List<T> datas = moreDatas;
			// 将加载更多的结果显示到UI
			UIUtils.post(new Runnable() {
				public void run() {
					// 更新加载更多结果
					mLoadState = currentState;
					// The footer holder shows the same state that the next getView call checks in
					// mLoadState.
					mLoadingHolder.setData(currentState);
					if (datas != null) {
						// 有数据,把数据填充到mDatas中
						mDatas.addAll(datas);

						// 刷新ui
						notifyDataSetChanged();
					}
				}
			});

			// 重置任务为null
			mLoadMoreTask = null;
		}
	}


	/**
	 * 请求加载更多数据,在子线程中执行
	 * 
	 * @return 返回加载到的更多数据
	 */
	protected List<T> onLoadMoreData() throws Exception {

		return null;
	}

	/**
	 * 获取加载更多的holder
	 * 
	 * @return
	 */
	protected LoadingItemHolder getLoadingItemHolder() {
		// Created once and then reused, so perfromLoadMore and the retry listener act on the same
		// footer holder. A retry click goes through the same single-task check.
		if (mLoadingHolder == null) {
			mLoadingHolder = new LoadingItemHolder(mActivity);
			mLoadingHolder.setOnRetryClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					perfromLoadMore();
				}
			});
		}
		return mLoadingHolder;
	}

	/**
	 * 获取普通条目的holder
	 * 
	 * @param position
	 * @return
	 */
	protected abstract BaseHolder<T> getItemHolder(int position);


}
