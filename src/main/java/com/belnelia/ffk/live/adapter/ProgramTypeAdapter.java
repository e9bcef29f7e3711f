/*
 * Supplies one pager page per program type: a ProgramItemFragment whose arguments carry the type
 * id under "type_id", titled with the type name. Pages are reported as changed on every data
 * refresh, and a reused fragment gets its type id rewritten to match the current list.
 */
package com.belnelia.ffk.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.live.panel.ProgramItemFragment;
import com.belnelia.transport.iepg.dto.ProgramType;

import java.util.List;

public class ProgramTypeAdapter extends FragmentPagerAdapter {

    private List<ProgramType> programTypeList;

    public ProgramTypeAdapter(FragmentManager fm, List<ProgramType> programTypeList) {
        super(fm);
        this.programTypeList = programTypeList;
    }

    @Override
    public int getCount() {
        return programTypeList.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so instantiateItem runs again for each position.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titleItem = programTypeList.get(position).getName();
        SpannableString ss = new SpannableString(titleItem);
        // The whole title is sized 16; the true flag makes that value dip rather than pixels.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type_id", programTypeList.get(position).getId());
        ProgramItemFragment fragment = ProgramItemFragment.newInstance(bundle);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may hand back a fragment it already holds for this position; its arguments are
        // overwritten with the current type id so a changed type list maps each page to the right
        // type.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment != null) {
            fragment.getArguments().putString("type_id", programTypeList.get(position).getId());
        } else {
            fragment = (Fragment) super.instantiateItem(container, position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
