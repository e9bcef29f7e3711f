/*
 * Supplies rows for a list of channel-type names, inflating item_all_channel_type for each one.
 * The row at currentSelectedIndex is tinted with the selected colour and every other row is white.
 * The list starts empty in the constructor, and setData replaces it while addAdapter appends to
 * it. Neither these nor the index setter calls notifyDataSetChanged, so the list view only
 * refreshes once the caller notifies it.
 */
package com.belnelia.ffk.player.view.channellist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

class ChannelTypeAdapter extends BaseAdapter {

	private String TAG = "ChannelTypeAdapter";
	private Context mcontext;
	private ArrayList<ChannelTypeInfo> channelTypeInfos = null;
	private int currentSelectedIndex = 0;

	public ChannelTypeAdapter(Context context) {
		
		// The field initializer has just set the list to null, so this branch always creates the
		// empty list that getCount and addAdapter depend on.
		if (SKTextUtil.isNull(channelTypeInfos)) {
			channelTypeInfos = new ArrayList<ChannelTypeInfo>();
		}
		this.mcontext = context;
		
	}

	@Override
	public int getCount() {
		return channelTypeInfos.size();
	}
	
	/**
	 * 设置数据
	 * @param channelTypel
	 */
	public void setData(final ArrayList<ChannelTypeInfo> channelTypel) {		
			// Keeps the caller's list by reference, so a later addAdapter call appends to that
			// same list.
			this.channelTypeInfos = channelTypel;		
	}

	/**
	 * Null entries are skipped, so getView only meets a null item when setData supplied one.
	 */
	public void addAdapter(ChannelTypeInfo channelTypel) {
		if (channelTypel != null) {
			channelTypeInfos.add(channelTypel);
		}
	}
	
	/**
	 * 设置当前选中索引
	 * @param currentSelectedIndex
	 */
	public void setCurrentSelectedIndex(int currentSelectedIndex) {
		// Any int is accepted; an index outside 0..getCount()-1 leaves every row white.
		this.currentSelectedIndex = currentSelectedIndex;
	}

	@Override
	public Object getItem(int position) {			
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its TextView; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_all_channel_type, parent, false);
			holder.mTypeName = (TextView) convertView.findViewById(R.id.rdoBtn_channel_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//当前是否和选中的索引一致，字体需要改变颜色
		if (position == currentSelectedIndex) {
			holder.mTypeName.setTextColor(mcontext.getResources().getColor(R.color.common_text_selected));
		} else {
			holder.mTypeName.setTextColor(mcontext.getResources().getColor(R.color.color_white));
		}
		ChannelTypeInfo tinfos = channelTypeInfos.get(position);
		if (tinfos != null) {
			String name = tinfos.getName();
			// An empty or null name leaves the text the recycled row showed before.
			if (!TextUtils.isEmpty(name)) {
				holder.mTypeName.setText(name);
			}
		} 
		return convertView;
	}

	class ViewHolder {
		TextView mTypeName;
	}

}
