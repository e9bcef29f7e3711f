/*
 * Serves the pages of the collection screen to a ViewPager. The page count and titles come from
 * one of two string arrays, picked once in the constructor by the application's version type.
 * Fragments are built lazily by position and kept in mCaches, so later requests for the same
 * position return the same instance. Each new fragment gets the activity as its listener and
 * starts out of edit mode.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseFragment;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.panel.CollectAppFragment;
import com.belnelia.ffk.usercenter.panel.CollectChannelFragment;
import com.belnelia.ffk.usercenter.panel.CollectVodFragment;

/**
 * CollectAdapter<br>
 * 我的收藏adapter
 */
public class CollectAdapter extends FragmentPagerAdapter {

    /**
     * Page titles; their length is also the page count, so each title needs a matching case in
     * getInstance.
     */
    private String[] mTitles;
    /**
     * Fragments by page position. It is filled only by getInstance and never cleared, so it lives
     * as long as the adapter.
     */
    private SparseArrayCompat<BaseFragment> mCaches = new SparseArrayCompat<>();
    /**
     * Passed to every page fragment as its listener, so the activity hears from all pages.
     */
    private SelfCollectActivity mContext;

    public CollectAdapter(SelfCollectActivity context) {
        super(context.getSupportFragmentManager());
        this.mContext = context;
        // Only the FFK version type uses the first array; every other value falls back to the
        // second.
        if (VersionType.FFK == BaseApplication.getVersionType())
            mTitles = mContext.getResources().getStringArray(R.array.fragment_collect_kdk);
        else
            mTitles = mContext.getResources().getStringArray(R.array.fragment_collect_wk);

    }

    @Override
    public Fragment getItem(int position) {
        return getInstance(position);
    }

    /**
     * Looks up the cache first and builds a fragment only on a miss. For example, a first call
     * with 1 creates a CollectVodFragment, stores it at key 1, and returns it again on later
     * calls.
     */
    public BaseFragment getInstance(int position) {
        BaseFragment fragment = mCaches.get(position);
        if (null == fragment) {
            switch (position) {
                case 0:
                    fragment = new CollectChannelFragment();
                    ((CollectChannelFragment) fragment).setmListener(mContext);
                    ((CollectChannelFragment) fragment).updateUI(false);
                    break;
                case 1:
                    fragment = new CollectVodFragment();
                    ((CollectVodFragment) fragment).setmListener(mContext);
                    ((CollectVodFragment) fragment).updateUI(false);
                    break;
                case 2:
                    fragment = new CollectAppFragment();
                    ((CollectAppFragment) fragment).setmListener(mContext);
                    ((CollectAppFragment) fragment).updateUI(false);
                    break;
                // Any position past 2 gets another channel fragment, so a longer titles array
                // still yields pages.
                default:
                    fragment = new CollectChannelFragment();
                    ((CollectChannelFragment) fragment).setmListener(mContext);
                    ((CollectChannelFragment) fragment).updateUI(false);
                    break;
            }
            mCaches.put(position, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as moved, so notifyDataSetChanged makes the pager drop and re-create
        // each page instead of keeping it.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


}
