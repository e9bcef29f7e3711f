/*
 * Overlay that lists the live-channel sources for one resource code and lets the user pick one to
 * play. Building it inflates the layout into the given parent and requests the source list. The
 * response fills the adapter and posts UPDATE_SOURCE_STATUS, and show posts the same message
 * again. The handler marks each source installed or not by comparing package names with the box's
 * cached app list, then redraws. Picking a row stores its package name as the chosen live app,
 * which the adapter reads to mark the selected row.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.request.GetChannelSrcParameters;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class ChangeChannelSourceView implements View.OnClickListener {

	private Activity context;
	private ViewGroup mLayout;
	private View view;
	private String channelResourceCode;
	private ListView mSourceListView;
	private List<ChannelSource> channelSourceLists;
	private ChangeSourceListAdapter adapter;
	private final int UPDATE_SOURCE_STATUS = 1;
	
	/**
	 *已安装的应用
	 */
	private List<APPInfo> installedAppFromTV;
	/**
	 * Bound to the looper of the thread that constructs this object, so the status update and
	 * notifyDataSetChanged run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_SOURCE_STATUS:
				//更新源的状态,查看那些源没有安装
				installedAppFromTV = STBManager.getInstance().getCachStbAppList();
				// Skipped when SKTextUtil.isNull reports either list as missing, so the installed
				// flags keep their earlier values.
				if (!SKTextUtil.isNull(channelSourceLists) && !SKTextUtil.isNull(installedAppFromTV)) {
					
					for (int i = 0; i < channelSourceLists.size(); i++) {
						for (APPInfo appInfo : installedAppFromTV) {
							// The flag is reset before each comparison and set again on a match,
							// and the break keeps that true value. A source ends up installed
							// exactly when some app's package matches its package name, ignoring
							// case.
							channelSourceLists.get(i).setInstalled(false);
							if (channelSourceLists.get(i).getPkgName().equalsIgnoreCase(appInfo.getAppFilePackage())) {
								channelSourceLists.get(i).setInstalled(true);
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				
			default:
				break;
			}
		};
	};

	public ChangeChannelSourceView(Activity context, ViewGroup layout, String resourceCode) {
		this.context = context;
		mLayout = layout;
		channelResourceCode = resourceCode;
		init();
	}

	private void init() {
		
		// Inflated without a parent and then added explicitly. A click on the root view outside
		// the list hides the overlay.
		view = LayoutInflater.from(context).inflate(R.layout.change_channel_source_layout, null);
		mLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		adapter = new ChangeSourceListAdapter(context);
		mSourceListView = (ListView) view.findViewById(R.id.change_channel_source_listview);
		mSourceListView.setAdapter(adapter);
		mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
				//播放该应用
				SKSharePerfance.getInstance().putString("CHOICED_LIVE_APP", channelSourceLists.get(pos).getPkgName());
				STBManager.getInstance().play(channelSourceLists.get(pos).getPkgName(), channelSourceLists.get(pos).getName(), channelSourceLists.get(pos).getData().getAndroidDownloadUrl(), channelSourceLists.get(pos).getData().getCmd(), PlayType.VOB, context,null,null);
				
				adapter.notifyDataSetChanged();
			}
		});
		// The list has not been loaded yet at construction, so the request is made here.
		if (SKTextUtil.isNull(channelSourceLists)) {
			refreshData();
		}
	}

	public void show(String resourceCode) {
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
		//每次show出来，都刷新一下源的安装状态
		mHandler.sendEmptyMessage(UPDATE_SOURCE_STATUS);
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}
	/**
	 * Clears and drops the loaded sources; the inflated view stays attached to its parent.
	 */
	public void destroy(){
		if(!SKTextUtil.isNull(channelSourceLists)){
			channelSourceLists.clear();
			channelSourceLists = null;
		}
	}
	public boolean isVisible() {
		if (view.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//点击无法连接？前往使用连接教程
		case R.id.cannot_connect_btn:
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
			hide();
			break;

		case R.id.cancel_btn:
			hide();
			break;
		default:
			break;
		}

	}

	
	private void refreshData() {
		GetChannelSrcParameters parameters = new GetChannelSrcParameters();
		parameters.setResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelSrc(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				// Only a result accepted by checkResult replaces the list; on error the current
				// list stays as it is.
				if (BaseJsonBean.checkResult(jsonBean)) {
					ChannelSrcJson srcJson = (ChannelSrcJson) jsonBean;
					// Kept in this field as well as given to the adapter, because item clicks and
					// the status handler index into this field by position.
					channelSourceLists = srcJson.getSources();
					adapter.addNewDatas(channelSourceLists);
					mHandler.sendEmptyMessage(UPDATE_SOURCE_STATUS);
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});
	}

	public View getRootView(){
		return view;
	}
}
