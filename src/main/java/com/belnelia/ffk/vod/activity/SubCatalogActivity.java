/*
 * Shows one catalog's assets in a paged grid, with the catalog id and title taken from the
 * launching intent's extras. Pages are requested through SKManager.getAssetList with mHandler as
 * the reply target, and each reply carries its page number in arg1. Only the reply for the current
 * page is applied: page 1 replaces the adapter contents and later pages from load-more append to
 * it. Pull-to-refresh is turned off because checkCanDoRefresh returns false.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.vod.adapter.SubCatalogAdapter;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 * 二级目录页面
 */
public class SubCatalogActivity extends BaseActivity implements View.OnClickListener {

	public static final String CATALOG_ID = "CATALOG_ID";
	public static final String CATALOG_TITLE = "CATALOG_TITLE";
	
	private String mTitle;
	private String mCatalogId;
	private FrameLayout mFlTitlebar;
	private GridViewWithHeaderAndFooter mGridview;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreGridViewContainer mLoadMoreContainer;
	private SubCatalogAdapter mCatalogAdapter;
	private final int GET_SUB_CATALOG_LIST_COMPLETE = 0;
	private final int LOAD_MORE_SUB_CATALOG_LIST_COMPLETE = 1;
	
	//当前页
	private int mCurrentPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sub_catalog);
		// The extras must be present; getExtras returns null when the intent carries none, and the
		// next line would then throw.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString(CATALOG_TITLE);
		mCatalogId = bundle.getString(CATALOG_ID);
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() throws Exception {
		mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.sub_catalog_gridview);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.sub_catalog_ptr_frame);
		mLoadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.sub_catalog_load_more);
		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));
		
		mCatalogAdapter = new SubCatalogAdapter(this);
		mCatalogAdapter.setHasMaxLimit(false);
		mGridview.setAdapter(mCatalogAdapter);
	}
	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.sub_catalog_fl_titlebar);
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		
		mFlBack.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(mTitle);
		mFlRight.setVisibility(View.GONE);
	}
	@Override
	protected void initData() throws Exception {
		getAssetList(true);
	}
	
	/**
	 * A refresh restarts at page 1, and load-more advances one page; for example, after page 2 a
	 * load-more requests page 3.
	 */
	private void getAssetList(boolean isRefresh) {
		if (isRefresh) {
			mCurrentPageIndex = 1;
		} else {
			mCurrentPageIndex ++;
		}
		SKManager.getAssetList(mHandler, mCatalogId, mCurrentPageIndex);
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				// Replies whose arg1 is not the page last requested are dropped, so a late reply
				// cannot overwrite newer data.
				if (mCurrentPageIndex == msg.arg1) {
					AssetListVoJson result = (AssetListVoJson) msg.obj;
					List<AssetListVo> assetList = result.getAssetList();
					if (SKTextUtil.isNull(assetList)) {
						if (mCurrentPageIndex == 1) {
							mLoadMoreContainer.loadMoreFinish(false, true);
						} else {
							mLoadMoreContainer.loadMoreFinish(false, false);
						}
						// An empty page rolls the index back, so the next load-more asks for the
						// same page number again. For example, an empty page 3 sets the index to
						// 2, and the next request is for page 3.
						mCurrentPageIndex--;
					} else {
						if (mCurrentPageIndex == 1) {
							// Page 1 clears old items first, so a fresh load does not append after
							// stale results.
							mCatalogAdapter.removeAllDatas();
						}
						mCatalogAdapter.addNewDatas(assetList);
						mLoadMoreContainer.loadMoreFinish(false, true);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void setListener() throws Exception {
		
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Returning false keeps the pull-to-refresh header from ever starting, so
				// onRefreshBegin is never triggered.
				return false;
			}
		});
		
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getAssetList(false);
			}
		});
		
		mFlBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.holder_com_fl_back:
			finish();
			break;

		default:
			break;
		}

	}

}
