/*
 * Shows a loading animation with a live download rate. startFlow shows the view, starts the
 * animation and, unless a sampler thread is already running, starts one. Once a second that thread
 * reads the app UID's received bytes in KB and stores the difference from the previous reading. It
 * then posts a message, so updateFlowView formats the rate on the handler's thread. stopFlow sets
 * the flag that ends the loop, hides the view and resets the baseline.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;

import java.math.BigDecimal;

public class FlowViewCtrlPanel {
	private static final String TAG = "flowViewCtrlPanel";
	private static final int MSG_UPDATE_FLOW = 1;
	private View baseView;
	private TextView mFlow;
	private ImageView mWaitDialogProgress;
	/**
	 * isStopFlow ends the sampler loop, and isThreadExit stays true while no sampler runs, so
	 * startFlow does not start a second one.
	 */
	private boolean isStopFlow = true;
	private boolean isThreadExit = true;
	private Context mContext;
	private Animation anim;

	public FlowViewCtrlPanel(Context context) {
		this.mContext = context;
		initView();
	}

	protected View initView() {
		baseView = LayoutInflater.from(mContext).inflate(R.layout.player_flowview_layout, null);
		mFlow = (TextView) baseView.findViewById(R.id.wait_flow);
		mWaitDialogProgress = (ImageView) baseView.findViewById(R.id.wait_dialog_progress);
		return baseView;
	}

	public View getRootView() {
		return baseView;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_FLOW:
				updateFlowView();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 启动流量
	 */
	public void startFlow() {
		mFlow.setText("");
		baseView.setVisibility(View.VISIBLE);
		if (anim == null) {
			anim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
			LinearInterpolator lir = new LinearInterpolator();// 线性
			anim.setInterpolator(lir);
		}
		mWaitDialogProgress.startAnimation(anim);
		isStopFlow = false;
		if (isThreadExit) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					isThreadExit = false;
					while (!isStopFlow) {
						// The first pass after start or stopFlow has a baseline of 0 and posts
						// nothing, so the total received so far is never shown as one second's
						// rate; later, 5000 KB then 5300 KB gives 300.
						tempInstanceCount = oldInstanceCount;
						newInstanceCount = TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024;
						flow = (long) (newInstanceCount - oldInstanceCount);
						oldInstanceCount = newInstanceCount;
						if (tempInstanceCount != 0) {
							mHandler.sendEmptyMessage(MSG_UPDATE_FLOW);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					isThreadExit = true;
				}
			}).start();
		}
	}

	public void stopFlow() {
		isStopFlow = true;
		baseView.setVisibility(View.GONE);
		mWaitDialogProgress.clearAnimation();
		oldInstanceCount = 0;
	}

	private double oldInstanceCount = 0;
	private double newInstanceCount;
	private long flow;
	private double tempInstanceCount;

	private void updateFlowView() {
		// Rates above 1024 KB are shown in MB, rounded half-up to two places (1536 gives 1.5M/s);
		// 1024 and below stay in K/s.
		if (flow > 1024) {
			float newFlow = (float) flow / 1024;
			newFlow = new BigDecimal(newFlow).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			mFlow.setText("" + newFlow + "M/s");
		} else {
			mFlow.setText("" + flow + "K/s");
		}
	}

	public boolean isVisible () {
		return baseView.getVisibility() == View.VISIBLE;
	}
}
