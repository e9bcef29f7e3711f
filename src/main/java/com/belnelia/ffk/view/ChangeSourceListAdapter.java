/*
 * Adapter that renders rows for either live-channel sources or on-demand asset sources, chosen per
 * item by its runtime type. Each row shows the source's name, logo and installed status. A marker
 * appears on the source whose package name equals the stored choice: CHOICED_LIVE_APP for
 * channels, CHOICED_ASSET_APP for assets. Row 0 also gets the marker when no choice is stored, or
 * when no source's package name matches the stored one ignoring case, so a default selection is
 * shown.
 */
package com.belnelia.ffk.view;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.adapter.CommonAdapter;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

public class ChangeSourceListAdapter extends CommonAdapter {

	private Context context;

	public ChangeSourceListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// Items of any other type leave the row exactly as recycled or freshly inflated.
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.change_channel_source_view_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
			holder.mSourceName = (TextView) convertView.findViewById(R.id.source_name);
			holder.mConnectedBtn = (ImageView) convertView.findViewById(R.id.connected_status);
			holder.mSourceLogo = (CustormImageView)convertView.findViewById(R.id.source_logo);
			holder.mInstallStatus = (TextView) convertView.findViewById(R.id.install_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String choiceSourceName;
		if(datas.get(pos) instanceof ChannelSource) {
			// Read on every bind, so a choice saved by a row click shows as soon as the list is
			// redrawn.
			choiceSourceName = SKSharePerfance.getInstance().getString("CHOICED_LIVE_APP", "");
			
			ChannelSource source =((ChannelSource) datas.get(pos));
			if (!SKTextUtil.isNull(source)) {
				holder.mSourceName.setText(source.getName());
				holder.mSourceLogo.setImageHttpUrl(context, source.getLogo());
				
				if (!source.isInstalled()) {
					holder.mInstallStatus.setText(R.string.no_install);
				} else {
					holder.mInstallStatus.setText(R.string.installed);
				}
				
				
				// An exact comparison, whereas the row 0 containment check below uses
				// equalsIgnoreCase.
				if (choiceSourceName.equals(source.getPkgName())) {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the marker's space, so the row layout is the same whether or
					// not the marker is shown.
					holder.mConnectedBtn.setVisibility(View.INVISIBLE);
				}
				
			}
			//没有选中的源，或选中的源不在列表中时，第一个源显示为选中
			if (pos == 0) {
				// Example: with choice "b" and sources "a", "b", row 0 keeps the hidden marker set
				// above. With choice "z", no source matches, so row 0 is marked as well.
				if (!SKTextUtil.isNull(choiceSourceName)) {
					boolean isContained = false;
					// Casts the whole datas list to an ArrayList of row 0's type, so the list must
					// be an ArrayList that holds only that kind of source.
					for (ChannelSource sc : (ArrayList<ChannelSource>) datas) {
						if (sc.getPkgName().equalsIgnoreCase(choiceSourceName)) {
							isContained = true;
							break;
						}
					}
					if (!isContained) {
						holder.mConnectedBtn.setVisibility(View.VISIBLE);
					}
				} else {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				}
			}
		}
		//点播源
		else if (datas.get(pos) instanceof AssetSource){
			choiceSourceName = SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP", "");
			
			AssetSource source = ((AssetSource) datas.get(pos));
			if (!SKTextUtil.isNull(source)) {
				holder.mSourceName.setText(source.getName());
				holder.mSourceLogo.setImageHttpUrl(context, source.getLogo());
				// The status text is set first and then hidden entirely when the app's version
				// type is FFK.
				VersionType versionValue = BaseApplication.getVersionType();
				if (source.isInstalled()) {
					holder.mInstallStatus.setText(R.string.installed);
				} else {
					holder.mInstallStatus.setText(R.string.no_install);
				}
				if(versionValue == VersionType.FFK){
					holder.mInstallStatus.setVisibility(View.GONE);
				}
				if (choiceSourceName.equals(source.getPkgName())) {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.INVISIBLE);
				}
				
				
				
			}
			//没有选中的源，或选中的源不在列表中时，第一个源显示为选中
			if (pos == 0) {
				if (!SKTextUtil.isNull(choiceSourceName)) {
					boolean isContained = false;
					for (AssetSource sc : (ArrayList<AssetSource>) datas) {
						if (sc.getPkgName().equalsIgnoreCase(choiceSourceName)) {
							isContained = true;
							break;
						}
					}
					if (!isContained) {
						holder.mConnectedBtn.setVisibility(View.VISIBLE);
					}
				} else {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mSourceName;
		TextView mInstallStatus;
		CustormImageView mSourceLogo;
		ImageView mConnectedBtn;
	}

}
