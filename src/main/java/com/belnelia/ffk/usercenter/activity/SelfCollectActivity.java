/*
 * Shows the user's favorites in three tabs, indexed 0 for channels, 1 for VOD and 2 for apps,
 * using a ViewPager fed by CollectAdapter. The right title button toggles edit mode for the
 * current tab only. Fragments call back through OnDataListener: setTvRightStatus reports each
 * tab's favorite count, onEditChangeListener reports deletions, and startDetailFragment opens a
 * detail screen. Switching tabs resets edit mode and shows the edit button only when that tab has
 * favorites.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.usercenter.OnDataListener;
import com.belnelia.ffk.usercenter.adapter.CollectAdapter;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.response.Favorite;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 我的 收藏
 */
public class SelfCollectActivity extends BaseActivity implements OnDataListener{

	private ViewPager mViewPager;
	private CollectAdapter mAdapter;
	private TabPageIndicator mTabPage;

	private FrameLayout mFlTitlebar;
	/**
	 * Index of the selected tab (0 to 2). updateUI uses it to choose which fragment gets the edit
	 * state.
	 */
	private int mCurrentFragment = 0;
	private boolean isEdit = false;
	private String mEditName;

	/**
	 * One flag per tab, true once that tab reports a count above 0; they decide whether the edit
	 * button shows.
	 */
	private boolean isChannelCliclable = false;
	private boolean isVodCliclable = false;
	private boolean isAppCliclable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_kdk_self_collect);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) this.findViewById(R.id.collect_fl_titlebar);

		mTabPage = (TabPageIndicator) this.findViewById(R.id.collect_content_tabs);
		mViewPager = (ViewPager) this.findViewById(R.id.collect_content_viewpager);
		mTabPage.setBackgroundResource(R.color.tab_divider_color);
		mAdapter = new CollectAdapter(this);
		mViewPager.setAdapter(mAdapter);
		mTabPage.setViewPager(mViewPager);
		mTabPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPosition) {
				// The index must be stored before resetEditState, which reads it to choose the
				// fragment and the button visibility.
				mCurrentFragment = currentPosition;
				resetEditState();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_collect));
		mTvRight.setText(getString(R.string.self_edit));
		mTvRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() throws Exception {
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditClick();
			}
		});
		mFlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
	}

	private void onBackClick() {
		finish();
	}

	public void onEditClick() {
		// The next label comes from the button's current text. isEdit flips no matter which text
		// matched, and the current fragment gets the new state.
		mEditName = mTvRight.getText().toString().trim();
		if (getString(R.string.self_edit).equals(mEditName)) {
			mTvRight.setText(getString(R.string.self_cancel));
			mTvRight.setTextColor(getResources().getColor(R.color.common_text_selected));
		} else if (getString(R.string.self_cancel).equals(mEditName)) {
			mTvRight.setText(getString(R.string.self_edit));
			mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));
		}
		isEdit = !isEdit;
		updateUI(isEdit);
	}

	/**
	 * 更新显示状态
	 * 
	 * @param isEdit 是否为编辑状态
	 */
	public void updateUI(boolean isEdit) {
			// Only the fragment at mCurrentFragment is updated; the other tabs keep their state
			// until resetEditState runs on a page change.
			if(mAdapter != null)
				mAdapter.getInstance(mCurrentFragment).updateUI(isEdit);
	}

	/**
	 * 重置为初始状态
	 */
	public void resetEditState() {
		mTvRight.setText(getString(R.string.self_edit));
		mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));
		isEdit = false;
		updateUI(isEdit);
		// Tab indices outside 0 to 2 leave the button's visibility as it was.
		switch(mCurrentFragment){
		case 0:
			if(isChannelCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
			break;
		case 1:
			if(isVodCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
			break;
		case 2:
			if(isAppCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onEditChangeListener(int deleteFavoriteCount, int type) {
		// Calling onEditClick after a deletion flips back out of edit mode and restores the edit
		// label.
		onEditClick();
		String shopText = null;
		// The message joins the delete-success text, the count and a unit chosen by type. For
		// example, type 1 with 3 deleted uses the VOD unit.
		if(type == 0){
			shopText = getString(R.string.delete_success)+deleteFavoriteCount+getString(R.string.channel_number);
		}else if(type == 1){
			shopText = getString(R.string.delete_success)+deleteFavoriteCount+getString(R.string.vod_number);
		}else if(type == 2){
			shopText = getString(R.string.delete_success)+deleteFavoriteCount+getString(R.string.app_number);
		}
		SKToast.makeTextShort(this, shopText);
	}

	@Override
	public void startDetailFragment(Favorite favorite, int type) {
		// A null favorite is ignored, and a type outside 0 to 2 starts no screen.
		if (favorite == null) {
			return;
		}
		switch (type) {
		case 0:
			Intent channelIntent=new Intent(SelfCollectActivity.this, TVDetailsActivity.class);
			// Channel details get the resource code, name, logo, icon and the service, TS and
			// network IDs under these extra keys.
			channelIntent.putExtra("com.belnelia.ffk.live.resourceCode", favorite.getObjId());
			channelIntent.putExtra("com.belnelia.ffk.live.name", favorite.getName());
			channelIntent.putExtra("com.belnelia.ffk.live.logo_url", favorite.getLogoUrl());
			channelIntent.putExtra("com.belnelia.ffk.live.channel_icon_url", favorite.getIconUrl());
			channelIntent.putExtra("com.belnelia.ffk.live.service_id", favorite.getServiceID());
			channelIntent.putExtra("com.belnelia.ffk.live.ts_id", favorite.getTsID());
			channelIntent.putExtra("com.belnelia.ffk.live.network_id", favorite.getNetworkID());
			startActivity(channelIntent);
			break;
		case 1:
			Intent vodIntent=new Intent(SelfCollectActivity.this, VodDetailActivity.class);
			vodIntent.putExtra("AssertResouceCode", favorite.getObjId());
			vodIntent.putExtra("AssetName", favorite.getName());
			startActivity(vodIntent);
			break;
		case 2:
			Intent appIntent=new Intent(SelfCollectActivity.this, AppDetailActivity.class);
			appIntent.putExtra("appId", favorite.getObjId());
			appIntent.putExtra("packageName", favorite.getAppFilePackage());
			startActivity(appIntent);
			break;
		}
	}
	/**
	 * 设置 TVRight 是否可用 标题来自本 activity
	 * @param count 对应Fragment的收藏个数
	 * @param type 对应哪个Fragment
	 */
	public void setTvRightStatus(int type,int count) {
		// A count of 0 or less clears the tab's flag, and any positive count sets it.
		switch (type) {
		case 0:
			if(count > 0)
				isChannelCliclable = true;
			else
				isChannelCliclable = false;
			break;
		case 1:
			if(count > 0)
				isVodCliclable = true;
			else
				isVodCliclable = false;
			break;
		case 2:
			if(count > 0)
				isAppCliclable = true;
			else
				isAppCliclable = false;
			break;
		}
		
		// Visibility follows the current tab, not the reporting one. For example, type 1 with
		// count 3 while tab 0 is shown sets the VOD flag but leaves the button as tab 0's flag
		// says.
		if(mCurrentFragment == 0){
			if(isChannelCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
		}else if(mCurrentFragment == 1){
			if(isVodCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
		}else if(mCurrentFragment == 2){
			if(isAppCliclable)
				mTvRight.setVisibility(View.VISIBLE);
			else
				mTvRight.setVisibility(View.GONE);
		}
		
	}

}
