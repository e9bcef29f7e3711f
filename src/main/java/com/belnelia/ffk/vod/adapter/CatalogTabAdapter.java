/*
 * Supplies one pager page per top-level catalog, each a CatalogFragment built from the catalog's
 * column and template IDs and the second-level list found in catalogMap under its column ID. Page
 * 0 is the overall recommendation and gets the mapped list as is. Every other page gets a trimmed
 * copy in list mode.
 */
package com.belnelia.ffk.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import com.belnelia.ffk.vod.panel.CatalogFragment;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatalogTabAdapter extends FragmentPagerAdapter
{
    private List<CatalogInfo> catalogList;

    private Map<String, ArrayList<CatalogInfo>> catalogMap;

    public CatalogTabAdapter(FragmentManager fragmentManager, List<CatalogInfo> catalogList,
            Map<String, ArrayList<CatalogInfo>> catalogMap)
    {
        super(fragmentManager);
        this.catalogList = catalogList;
        this.catalogMap = catalogMap;
    }

    @Override
    public int getCount()
    {
        return catalogList.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild it, so new catalog data takes effect.
        return POSITION_NONE;
    }

    //绘制标题样式
    @Override
    public CharSequence getPageTitle(int position)
    {
        String titleItem = catalogList.get(position).getAlias();
        SpannableString ss = new SpannableString(titleItem);
        // Title size 16; the true argument makes it density-independent pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, titleItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        String catalogId = catalogList.get(position).getColumnID();
        String templateId = catalogList.get(position).getTemplateId();
        if (0 == position)
        {
            // 首页总推荐
            fragment = CatalogFragment.newInstance(catalogId, templateId, catalogMap.get(catalogId),
                    CatalogFragment.CatalogType.CatalogRecommend);
        }
        else
        {
            // 分类推荐
            List<CatalogInfo> list = catalogMap.get(catalogId);
            List<CatalogInfo> infoList = new ArrayList<CatalogInfo>();
            if (!SKTextUtil.isNull(list))
            {
                // More than 7 entries keep the first 7, exactly 4 keep the first 3, and any other
                // count keeps all; e.g. 10 gives 7, 4 gives 3, 5 gives 5. A missing or empty list
                // gives an empty page list.
                if (list.size() > 7)
                {
                    infoList = list.subList(0, 7);
                }
                else if (list.size() == 4)
                {
                    infoList = list.subList(0, 3);
                }
                else
                {
                    infoList = list;
                }
            }
            // Copied because subList returns a view backed by the map's list, not an independent
            // list.
            fragment = CatalogFragment.newInstance(catalogId, templateId, new ArrayList<CatalogInfo>(
                    infoList), CatalogFragment.CatalogType.CatalogList);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);

    }
}
