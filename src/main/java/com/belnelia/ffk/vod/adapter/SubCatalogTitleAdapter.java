/*
 * Lays out catalog alias cells in a fixed 4- or 8-cell grid whose last cell is always a filter
 * item. Cells beyond the supplied catalogs are kept but made invisible so the grid keeps its
 * shape. The filter cell is hidden too while no template ID has been set.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class SubCatalogTitleAdapter extends BaseAdapter {

	private Activity mContext;
	private List<CatalogInfo> catalogInfos;

	private String mTemplateId;

	public SubCatalogTitleAdapter(Activity context, List<CatalogInfo> catalogInfos) {
		mContext = context;
		this.catalogInfos = catalogInfos;
	}

	public void setTemplateId(String templateId) {
		this.mTemplateId = templateId;
	}

	@Override
	public int getCount() {

		// 1 to 4 catalogs give 4 cells and 5 or more give 8, one of which is the filter cell. For
		// example, 2 catalogs fill positions 0 and 1, leave 2 invisible and put the filter at 3,
		// while 10 catalogs show only the first 7.
		int size = SKTextUtil.isNull(catalogInfos) ? 0 : catalogInfos.size() < 5 ? 4 : 8;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
			// The filter cell is inflated fresh every time and is never tagged.
			convertView = View.inflate(mContext, R.layout.sub_catalog_gv_filter_item, null);
			if (SKTextUtil.isNull(mTemplateId)) {
				convertView.setVisibility(View.INVISIBLE);
			}
		} else {
			CommonUtils.ViewHolder holder;
			// The tag check matters because a recycled view may be the untagged filter cell; such
			// a view is replaced by a newly inflated normal cell instead of being cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(mContext, R.layout.sub_catalog_gv_item, null);
				holder = new CommonUtils.ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (CommonUtils.ViewHolder) convertView.getTag();
			}
			TextView tv = (TextView) holder.obtainView(convertView, R.id.sub_catalog_gv_text);
			if (position >= catalogInfos.size()) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				tv.setText(catalogInfos.get(position).getAlias());
			}
		}
		return convertView;
	}

}
