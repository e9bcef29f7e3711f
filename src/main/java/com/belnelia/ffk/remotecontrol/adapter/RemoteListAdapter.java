/*
 * Feeds a list view with one row per RemoteInfo, showing only its name in a row inflated from
 * listitem_remote. The list given to the constructor or to setAdapter is kept by reference.
 * setAdapter does not call notifyDataSetChanged, so the caller must do that after swapping lists.
 */
package com.belnelia.ffk.remotecontrol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;

import java.util.ArrayList;

public class RemoteListAdapter extends BaseAdapter {

	private String TAG = "PlayerProgramListAdapter";
	private Activity context;
	ArrayList<RemoteInfo> remoteInfos = null;

	public RemoteListAdapter() {
		if (remoteInfos == null) {
			remoteInfos = new ArrayList<RemoteInfo>();
		}

	}

	public RemoteListAdapter(ArrayList<RemoteInfo> remoteInfos, Activity context) {
		super();
		this.remoteInfos = remoteInfos;
		this.context = context;
	}

	public void setAdapter(ArrayList<RemoteInfo> remoteInfos) {
		this.remoteInfos = remoteInfos;
	}

	@Override
	public int getCount() {
		return remoteInfos.size();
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
	public View getView(int position, View view, final ViewGroup vg) {
		// Rows are recycled. A fresh row gets a ViewHolder stored as its tag, so the name TextView
		// is looked up once. A reused row reads that holder back instead of calling findViewById
		// again.
		RemoteInfo remote = remoteInfos.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(vg.getContext()).inflate(R.layout.listitem_remote, null);
			viewHolder.mRemoteNameTextView = (TextView) view.findViewById(R.id.listitem_remote_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.mRemoteNameTextView.setText(remote.getName());
		return view;
	}
	
	class ViewHolder {
		TextView mRemoteNameTextView;
	}

	class RemoteTypeList {
		public String name;
	}
}
