/*
 * Builds a pager with one "all" tab followed by one tab per category. setDatas removes the
 * previous fragments through SKManager, then rebuilds the title list and the fragment list side by
 * side, so index 0 is always the all page. Each non-null category adds its title and a tab
 * fragment made from its name and the stored keyword, so setKeyword has to be called before
 * setDatas. getItemPosition returns POSITION_NONE, so the pager drops its pages and asks for them
 * again after a data change.
 */
package com.belnelia.ffk.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.panel.SearchResultAllFragment;
import com.belnelia.ffk.search.panel.SearchResultTabFragment;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTabAdapter extends FragmentPagerAdapter {

	private ArrayList<SearchByCategoryList> mResult;

	private SearchMainActivity mContext;

	/**
	 * Kept index-aligned with fragments: the title at position i belongs to fragment i.
	 */
	private List<String> mTitleList;
	/**
	 * The same manager given to super, kept so old fragments can be removed.
	 */
	private FragmentManager fm;
	
	private ArrayList<Fragment> fragments;
	/**
	 * Read only while setDatas builds tab fragments, so later changes don't reach tabs that
	 * already exist.
	 */
	private String keyword;

	public SearchResultTabAdapter(SearchMainActivity context) {
		super(context.getSupportFragmentManager());
		this.fm = context.getSupportFragmentManager();
		this.mContext = context;
		this.mResult = new ArrayList<SearchByCategoryList>();
		this.mTitleList = new ArrayList<String>();
		fragments = new ArrayList<>();
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	public void setDatas(ArrayList<SearchByCategoryList> result) {
		SKManager.removeFragments(fm, fragments);
		if (!SKTextUtil.isNull(mResult)) {
			mResult.clear();
		}
		// result must not be null, or addAll throws a NullPointerException.
		mResult.addAll(result);

		if (!SKTextUtil.isNull(mTitleList)) {
			mTitleList.clear();
		}
		mTitleList.add(mContext.getResources().getString(R.string.filtrate_all));
		
		fragments.add(SearchResultAllFragment.newInstance());
		
		if (!SKTextUtil.isNull(mResult)) {
			for (SearchByCategoryList bean : mResult) {
				// Null categories are skipped in both lists, which keeps them aligned; [A, null,
				// B] gives three tabs: all, A, B.
				if (bean != null) {
					mTitleList.add(bean.getTitle());
					
					fragments.add(SearchResultTabFragment.newInstance(bean.getName(),keyword));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mTitleList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String titleItem = mTitleList.get(position);
		SpannableString ss = new SpannableString(titleItem);
		// 16 with dip set to true means 16 density-independent pixels, applied to the whole title.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		int length = titleItem.length();
		ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt instance; FragmentPagerAdapter calls getItem only when no fragment
		// is already attached for that position.
		Fragment fragment = fragments.get(position);
		return fragment;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		return object ;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
