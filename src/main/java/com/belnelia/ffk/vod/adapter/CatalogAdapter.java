/*
 * Builds the rows of a category page: row 0 is a header, and each later row shows one second-level
 * category whose asset list has loaded. Callers feed it through updateSecondCatalogGrid,
 * updateSuccessCatalog and setHeadResources, which change the shared category lists and the asset
 * map. A category gets a row only after updateSuccessCatalog gives it a non-empty asset list. In
 * recommend mode the header holds a banner and a last-watched strip, otherwise a grid of category
 * titles. Clicks start detail, sub-category or filter activities, or switch tabs on the hosting
 * VodActivity.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.ffk.vod.activity.VodActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.Banner;
import com.belnelia.ffk.vod.panel.CatalogFragment;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第一级分类列表adapter
 * 
 */
public class CatalogAdapter extends BaseAdapter
{
    private static final String TAG = CatalogAdapter.class.getName();
    /**
     * Asset lists keyed by category column ID; only updateSuccessCatalog writes them, and category
     * rows read them when bound.
     */
    private Map<String, List<AssetListVo>> mAssetListMap = new HashMap<String, List<AssetListVo>>();
    /**
     * View type values must stay within 0 to getViewTypeCount() - 1 so the list can recycle rows
     * by type.
     */
    final int TYPE_SUB_CATALOG_TOP = 0;
    final int TYPE_SUB_CATALOG = 1;

    /**
     * A null list keeps the empty default; otherwise the caller's list object itself is held, so
     * later updateSecondCatalogGrid calls clear and refill that same object.
     */
    public CatalogAdapter(Activity context, List<CatalogInfo> catalogInfoList,
            CatalogFragment.CatalogType catalogType)
    {
        this.mContext = context;
        this.mCatalogType = catalogType;
        if (catalogInfoList != null)
        {
            mCatalogInfoList = catalogInfoList;
        }
    }

    private Activity mContext;
    /**
     * Kept sorted; row i (i ≥ 1) shows entry i - 1, so this list, not mCatalogInfoList, decides
     * how many category rows exist.
     */
    private List<CatalogInfo> mSuccessCatalog = new ArrayList<CatalogInfo>();// info成功获取数据的分类
    /**
     * Also backs the header title grid and the tab index lookup, and is changed in place with
     * clear and addAll rather than replaced.
     */
    private List<CatalogInfo> mCatalogInfoList = new ArrayList<CatalogInfo>();// 二级分类列表数据
    /**
     * Assets behind the banner, in the same order as mImages; banner clicks index into it.
     */
    private List<AssetSimple> mHeadResources;
    private String mColumnId;
    private String mTemplateId;
    /**
     * Big images of mHeadResources, handed to the banner as this same list object;
     * setHeadResources refills it in place.
     */
    private ArrayList<String> mImages = new ArrayList<String>();
    private CatalogFragment.CatalogType mCatalogType;

    @Override
    public int getCount()
    {
        // One extra row for the header, so the header shows even before any category has loaded;
        // e.g. 3 loaded categories give 4 rows.
        return mSuccessCatalog.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are not backed by an item object, so callers always get null.
        return null;
    }

    /**
     * 两种type：顶部和二级分类
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (0 == position)
        {
            return TYPE_SUB_CATALOG_TOP;
        }
        else
        {
            return TYPE_SUB_CATALOG;
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        // Row 0 is always the header type; every other row is a category row.
        int type = getItemViewType(position);
        switch (type)
        {
            case TYPE_SUB_CATALOG_TOP:
            {
                // The header's content depends on the mode fixed at construction: banner and
                // last-watched strip for recommend, title grid otherwise.
                if (CatalogFragment.CatalogType.CatalogRecommend == mCatalogType)
                {
                    // The recommend header is built only when no view is passed in; a recycled
                    // view is returned as is, so later data reaches it only through the mBanner
                    // and record fields set below.
                    if (convertView == null)
                    {
                        ViewHolder holder = new ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(
                                R.layout.sub_catalog_recommend_banner, null);
                        // Kept in a field rather than the holder so setHeadResources can push
                        // images after inflation.
                        mBanner = (Banner) convertView.findViewById(R.id.vod_banner);
                        mBanner.setBannerStyle(1);
                        mBanner.setOnBannerClickListener(new Banner.OnBannerClickListener()
                        {
                            @Override
                            public void OnBannerClick(View view, int position)
                            {
                                if (mHeadResources != null && mHeadResources.size() > 0)
                                {
                                    // Banner positions are treated as starting at 1, so banner
                                    // position 1 opens the first entry of mHeadResources.
                                    AssetSimple assetSimple = mHeadResources.get(position - 1);
                                    SKLog.d(TAG, "onClick:位置：" + position
                                            + ",节目名：" + assetSimple.getAssetName());
                                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                                    intent.putExtra("AssertResouceCode",
                                            assetSimple.getResourceCode());
                                    intent.putExtra("AssetName", assetSimple.getAssetName());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        mBanner.setDelayTime(5 * 1000);
                        mBanner.setBackgroundResource(R.mipmap.default_img_big);
                        // Applies any images already received; images that arrive later are pushed
                        // by setHeadResources through mBanner.
                        mBanner.setImages(mImages);
                        mRecord = (TextView) convertView.findViewById(R.id.vod_history_record);
                        mDeleteRecord = (ImageView) convertView.findViewById(R.id.vod_record_delete);
                        mRecordContainer = (RelativeLayout) convertView
                                .findViewById(R.id.vod_record_container);

                        //显示最后一次观看的点播节目
                        int currentVersion = SKSharePerfance.getInstance().getInt("CurrentVersion",
                                -1);
                        String lastVodName = "";
                        String lastVodSet = "";
                        BaseApplication.getInstance();
                        // The stored last-watched values are read only when the saved
                        // CurrentVersion equals the running version type's value; when it differs,
                        // both stay empty and the strip is hidden.
                        if (BaseApplication.getVersionType().getValue() == currentVersion)
                        {
                            lastVodName = SKSharePerfance.getInstance().getString("LAST_VOD_NAME",
                                    "");
                            lastVodSet = SKSharePerfance.getInstance().getString("LAST_VOD_SET", "");
                        }
                        // Name and set both empty hides the strip; name and set both present use
                        // the two-argument text; name only uses the one-argument text.
                        if (SKTextUtil.isNull(lastVodName) && SKTextUtil.isNull(lastVodSet))
                        {
                            mRecordContainer.setVisibility(View.GONE);
                        }
                        if (!SKTextUtil.isNull(lastVodName) && !SKTextUtil.isNull(lastVodSet))
                        {
                            mRecord.setText(mContext.getString(
                                    R.string.vod_history_record_default, lastVodName, lastVodSet));
                        }
                        if (!SKTextUtil.isNull(lastVodName) && SKTextUtil.isNull(lastVodSet))
                        {
                            mRecord.setText(mContext.getString(
                                    R.string.vod_history_record_default_2, lastVodName));
                        }

                        //点播记录详情点击
                        mRecord.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Reads the stored resource code and name again at click time,
                                // without the version check used when the text was set.
                                String assertRecouceCode = SKSharePerfance.getInstance().getString(
                                        "AssertResouceCode", "");
                                String assertName = SKSharePerfance.getInstance().getString(
                                        "LAST_VOD_NAME", "");
                                Intent intent = new Intent(mContext, VodDetailActivity.class);
                                intent.putExtra("AssertResouceCode", assertRecouceCode);
                                intent.putExtra("AssetName", assertName);
                                mContext.startActivity(intent);
                            }
                        });
                        //点播记录删除点击
                        mDeleteRecord.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                mRecordContainer.setVisibility(View.GONE);
                            }
                        });

                        // 记录板5秒后自动消失
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mRecordContainer.setVisibility(View.GONE);
                            }
                        }, 5 * 1000);

                        convertView.setTag(holder);
                    }
                }
                else
                {
                    if (convertView == null)
                    {
                        ViewHolder holder = new ViewHolder();
                        // 二级分类标题
                        SubCatalogTitleAdapter adapter = new SubCatalogTitleAdapter(mContext,
                                mCatalogInfoList);
                        convertView = LayoutInflater.from(mContext).inflate(
                                R.layout.sub_catalog_title_gv, null);
                        holder.gridView = (GridView) convertView;
                        holder.gridView.setAdapter(adapter);
                        holder.adapter = adapter;
                        adapter.setTemplateId(mTemplateId);
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {

                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id)
                            {
                                // Positions inside the category list open that category; a
                                // position past its end opens the filter screen, and only when a
                                // template ID is set, using mColumnId and mTemplateId as read at
                                // click time.
                                if (position < mCatalogInfoList.size())
                                {
                                    CatalogInfo catalogInfo = mCatalogInfoList.get(position);
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
                                    intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
                                    mContext.startActivity(intent);
                                }
                                else
                                {
                                    if (!SKTextUtil.isNull(mTemplateId))
                                    {
                                        Intent intent = new Intent(mContext, FiltrateActivity.class);
                                        intent.putExtra("column_id", mColumnId);
                                        intent.putExtra("templateId", mTemplateId);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });
                        convertView.setTag(holder);
                    }
                    else
                    {
                        ViewHolder holder = (ViewHolder) convertView.getTag();
                        // The title adapter was given the list that updateSecondCatalogGrid
                        // refills in place, so a reused header only needs a redraw.
                        holder.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case TYPE_SUB_CATALOG:
            {
                // Category rows share one layout; every binding below resets header, footer and
                // grid data because a recycled view still carries the previous category's state.
                ViewHolder holder;
                if (convertView == null)
                {
                    SKLog.d(TAG, "底部分类convertView == nullL..................");
                    holder = new ViewHolder();
                    SubCatalogAdapter adapter = new SubCatalogAdapter(mContext);
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_catalog_gv,
                            null);
                    holder.gridView = (GridView) convertView.findViewById(R.id.movie_gird_view);
                    holder.gridView.setAdapter(adapter);
                    holder.header = (TextView) convertView.findViewById(R.id.recommand_film_title);
                    holder.footer = (TextView) convertView.findViewById(R.id.sub_catalog_tv_load_more);
                    holder.adapter = adapter;
                    convertView.setTag(holder);
                }
                else
                {
                    SKLog.d(TAG, "底部分类convertView != null..................");
                    holder = (ViewHolder) convertView.getTag();
                }

                // 填充具体数据
                // 特别地，第index == 0的是二级分类标题
                CatalogInfo catalogInfo = mSuccessCatalog.get(position - 1);

                holder.header.setText(catalogInfo.getAlias());

                SubCatalogAdapter adapter = (SubCatalogAdapter) holder.adapter;
                // Clearing does not notify; the addNewDatas call at the end refreshes the grid
                // when this category's list is non-null.
                adapter.removeAllDatas();
                List<AssetListVo> assetListVos = mAssetListMap.get(catalogInfo.getColumnID());

                if (CatalogFragment.CatalogType.CatalogRecommend == mCatalogType)
                {
                    // In recommend mode the header and footer switch the hosting VodActivity to
                    // this category's index in mCatalogInfoList plus one. For example, index 2
                    // selects tab 3, and a category missing from the list gives -1 and selects tab
                    // 0. The context must be a VodActivity for the cast to succeed.
                    holder.header.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Looks the category up again at click time from the position captured
                            // when the row was bound.
                            CatalogInfo catalogInfo = mSuccessCatalog.get(position - 1);
                            VodActivity v = (VodActivity) mContext;
                            int index = mCatalogInfoList.indexOf(catalogInfo);
                            v.setCurrentTabIndex(index + 1);
                        }
                    });
                    holder.footer.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            CatalogInfo catalogInfo = mSuccessCatalog.get(position - 1);
                            VodActivity v = (VodActivity) mContext;
                            int index = mCatalogInfoList.indexOf(catalogInfo);
                            v.setCurrentTabIndex(index + 1);
                        }
                    });
                }
                else
                {
                    //只有在更多数据的情况下才加上"查看更多"
                    if (SKTextUtil.isNull(assetListVos) || (assetListVos.size() < 9))
                    {
                        // 标题旁边的竖线
                        Drawable drawable = mContext.getResources().getDrawable(
                                R.mipmap.sub_catalog_left_color_bar);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first or it would not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        holder.header.setCompoundDrawables(drawable, null, null, null);

                        // 隐藏“查看更多”
                        holder.footer.setVisibility(View.GONE);

                        // 标题不响应点击
                        holder.header.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                            }
                        });
                    }
                    else
                    {
                        // 标题旁边的竖线
                        Drawable drawableLeft = mContext.getResources().getDrawable(
                                R.mipmap.sub_catalog_left_color_bar);
                        Drawable drawableRight = mContext.getResources().getDrawable(
                                R.mipmap.sub_catalog_title_right_indicator);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                                drawableLeft.getMinimumHeight());
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                drawableRight.getMinimumHeight());
                        holder.header.setCompoundDrawables(drawableLeft, null, drawableRight, null);

                        // 显示“查看更多”
                        holder.footer.setVisibility(View.VISIBLE);

                        // 添加事件

                        /**
                         * 二级标题能够点击进入下一级
                         */
                        holder.header.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                int offset = 1;//添加了总推荐
                                // Checks the bound position against the current list size, since
                                // the list can shrink between binding and the click; e.g. row 3
                                // opens entry 2.
                                if (position - offset < mSuccessCatalog.size())
                                {
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("CATALOG_TITLE",
                                            mSuccessCatalog.get(position - offset).getAlias());
                                    intent.putExtra("CATALOG_ID",
                                            mSuccessCatalog.get(position - offset).getColumnID());
                                    mContext.startActivity(intent);
                                }
                            }
                        });

                        holder.footer.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // 跳到SubCatalogActivity
                                int offset = 1;//添加了总推荐
                                // Same target and size check as the header click above.
                                if (position - offset < mSuccessCatalog.size())
                                {
                                    Intent intent = new Intent(mContext, SubCatalogActivity.class);
                                    intent.putExtra("CATALOG_TITLE",
                                            mSuccessCatalog.get(position - offset).getAlias());
                                    intent.putExtra("CATALOG_ID",
                                            mSuccessCatalog.get(position - offset).getColumnID());
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                }
                // Appends this category's assets and redraws the grid when the list is non-null.
                adapter.addNewDatas(assetListVos);
                break;
            }
        }
        return convertView;
    }

    public String getColumnId()
    {
        return mColumnId;
    }

    public void setColumnId(String columnId)
    {
        this.mColumnId = columnId;
    }

    public String getTemplateId()
    {
        return mTemplateId;
    }

    public void setTemplateId(String templateId)
    {
        // Read by the title grid only when the header grid is first built, and by the filter click
        // at click time.
        this.mTemplateId = templateId;
    }

    /**
     * @param catalogInfo
     *            将要添加的分类
     * 
     *            保持获取数据成功的分类有序
     */
    private void addSuccessCatalog(CatalogInfo catalogInfo)
    {
        // Removing an equal entry first keeps one entry per category and lets the newer object
        // replace the old one. Sorting uses CatalogInfo's natural order, so rows follow that order
        // and not arrival order; e.g. categories arriving third, first, second end as rows first,
        // second, third.
        if (mSuccessCatalog.contains(catalogInfo))
        {
            mSuccessCatalog.remove(catalogInfo);
        }
        mSuccessCatalog.add(catalogInfo);
        Collections.sort(mSuccessCatalog);
        notifyDataSetChanged();
    }

    /**
     * @param catalogInfo
     *            获取数据成功的分类信息
     * @param assetList
     *            分类对应的具体节目信息
     * 
     *            1.维护获取数据成功的分类列表 2.维护获取数据成功的分类对应的节目信息
     */
    public void updateSuccessCatalog(CatalogInfo catalogInfo, List<AssetListVo> assetList)
    {
        // A null or empty asset list drops the category's row and map entry. A non-empty one
        // replaces any older list under its column ID and adds or re-sorts the row.
        if (!SKTextUtil.isNull(catalogInfo))
        {
            if (SKTextUtil.isNull(assetList))
            {
                mAssetListMap.remove(catalogInfo.getColumnID());
                mSuccessCatalog.remove(catalogInfo);
                notifyDataSetChanged();
            }
            else
            {
                mAssetListMap.put(catalogInfo.getColumnID(), assetList);
                addSuccessCatalog(catalogInfo);
            }
        }
    }

    /**
     * @param assets
     *            分类推荐数据
     */
    public void setHeadResources(List<AssetSimple> assets)
    {
        // assets must not be null, since the loop reads it directly. If the header is not built
        // yet, mBanner is null and the refilled images are applied when the header is inflated.
        mHeadResources = assets;
        mImages.clear();
        for (AssetSimple asset : assets)
        {
            mImages.add(asset.getBigImg());
        }
        if (mBanner != null)
        {
            mBanner.setImages(mImages);
        }
    }

    /**
     * Kept as a row's tag. The title-grid header fills gridView and adapter, the banner header
     * fills nothing, and category rows fill all four.
     */
    class ViewHolder
    {
        GridView gridView;

        TextView header;

        TextView footer;

        BaseAdapter adapter;
    }

    /**
     * Header views kept as fields, set only when the recommend header is inflated and null before
     * that.
     */
    private Banner mBanner;

    private RelativeLayout mRecordContainer;

    private TextView mRecord;

    private ImageView mDeleteRecord;

    /**
     * 更新二级分类数据
     * 
     * @param catalogInfos
     */
    public void updateSecondCatalogGrid(List<CatalogInfo> catalogInfos)
    {
        // Refills the existing list object in place, so the title grid adapter and the tab index
        // lookup keep seeing the same list.
        if (mCatalogInfoList != null)
        {
            mCatalogInfoList.clear();
        }
        if (catalogInfos != null)
        {
            mCatalogInfoList.addAll(catalogInfos);
        }

        // 移除mSuccessCatalog中已经不含有的分类
        List<CatalogInfo> needRemove = new ArrayList<CatalogInfo>();
        for (CatalogInfo catalogInfo : mSuccessCatalog)
        {
            if (!mCatalogInfoList.contains(catalogInfo))
            {
                needRemove.add(catalogInfo);
            }
        }
        for (CatalogInfo catalogInfo : needRemove)
        {
            SKLog.d(TAG, "移除二级分类：" + catalogInfo.getAlias());
            mSuccessCatalog.remove(catalogInfo);
        }
        // Notifies so that rows of dropped categories disappear and a reused header grid redraws.
        notifyDataSetChanged();
    }
}
