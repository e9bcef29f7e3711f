/*
 * Builds a network-error panel that becomes the only child of a host layout and either warns that
 * playback would use mobile data or reports the network as unavailable. The constructor inflates
 * the layout and wires both buttons to this listener, then swaps the panel into the host. show
 * picks the texts from a status code. The retry button posts an event to the application event bus
 * and hides the panel once a network type is reported, while the other button opens system Wi-Fi
 * settings.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.NetworkUtil;

public class PlayerNetworkErrorView implements View.OnClickListener {

	private Context context;
	private View view;
	private TextView network_connect_status;
	private TextView check_network;
	private TextView retry_connect;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}

	};

	public PlayerNetworkErrorView(Context context, ViewGroup baseLayout) {
		this.context = context;
		init();
		// init must run first so view exists; clearing the host first leaves this panel as its
		// only child.
		baseLayout.removeAllViews();
		baseLayout.addView(view);
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.player_network_error_layout, null);
		network_connect_status = (TextView) view.findViewById(R.id.network_connect_status);
		check_network = (TextView) view.findViewById(R.id.check_network);
		retry_connect = (TextView) view.findViewById(R.id.retry_connect);

		check_network.setOnClickListener(this);
		retry_connect.setOnClickListener(this);
	}
	
	/**
	 * 展示 
	 * @param netStatus 1为移动网络提示   2为网络不可用提示
	 */
	public void show(int netStatus) {
		view.setVisibility(View.VISIBLE);
		// Only statuses 1 and 2 set the texts; any other value just makes the panel visible with
		// whatever texts it last showed.
		if (1 == netStatus) {
			network_connect_status.setText(context.getString(R.string.player_4G_network));
			retry_connect.setText(context.getString(R.string.player_play_continue));
			retry_connect.setVisibility(View.VISIBLE);
			check_network.setVisibility(View.VISIBLE);
		} else if(netStatus == 2){
			network_connect_status.setText(context.getString(R.string.net_state_disable));
			retry_connect.setText(context.getString(R.string.dlna_retry_connect));
			retry_connect.setVisibility(View.VISIBLE);
			check_network.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}	

	public View getRootView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_network://设置
			context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case R.id.retry_connect://重试
			// A non-null network type is taken as a usable connection; on null nothing is posted
			// and the panel stays up so the user can press retry again.
			Integer netStatus = NetworkUtil.getNetworkType(context);
			if (netStatus != null) {
				BaseApplication.eventBus.post(new EventAction(3020));
				hide();
			}
			break;

		default:
			break;
		}
	}

}
