/*
 * Shows one GameFragment page per AppType, and each fragment gets its type's id under "TYPE_ID" in
 * its arguments. setDatas copies the new types into appTypeList, passes the current fragments to
 * SKManager.removeFragments, then builds one fragment per type. It does not call
 * notifyDataSetChanged itself. Page count and titles come from appTypeList, and pages come from
 * the fragments list, so the two lists are read by matching position. Titles are the type names at
 * a fixed 16dp.
 */
package com.belnelia.ffk.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.app.panel.GameFragment;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.appstore.dto.AppType;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AllAppAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	private List<AppType> appTypeList;
	private ArrayList<Fragment> fragments;
	
	public AllAppAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
		this.appTypeList = new ArrayList<AppType>();
		fragments = new ArrayList<Fragment>();
	}

	/**
	 * typeList must not be null, because addAll on null throws.
	 */
	public void setDatas(ArrayList<AppType> typeList) {
		SKManager.removeFragments(fm, fragments);

		if (!SKTextUtil.isNull(appTypeList)) {
			this.appTypeList.clear();
		}
		this.appTypeList.addAll(typeList);
		if (!SKTextUtil.isNull(this.appTypeList)) {
			for (AppType type : appTypeList) {
				Bundle bundle = new Bundle();
				bundle.putString("TYPE_ID", type.getId());
				fragments.add(GameFragment.newInstance(bundle));
			}
		}
	}

	@Override
	public int getCount() {
		// The count follows appTypeList while getItem reads fragments, so position i assumes
		// fragment i was built for type i.
		return SKTextUtil.isNull(appTypeList) ? 0 : appTypeList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
		// so the freshly built fragments replace the old ones.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String titleItem = appTypeList.get(position).getName();
		SpannableString ss = new SpannableString(titleItem);
		// The true flag makes 16 a dp size, not pixels.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class reuses a fragment already attached to the FragmentManager under this
		// page's tag, or else asks getItem for one.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (fragment == null) {
			return super.instantiateItem(container, position);
		} else {
			return fragment;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
