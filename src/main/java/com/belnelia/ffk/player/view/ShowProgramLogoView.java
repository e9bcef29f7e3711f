/*
 * Shows a channel header with a logo image, channel name, back button and remote-control button,
 * placed as the only child of a host layout. Setting the channel id stores it and starts an
 * asynchronous current-program request through SKDepgAgent; the success callback loads the
 * returned poster URL into the logo view. The back button finishes the host activity and the
 * remote button opens the TV remote screen through CommonUtils.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.GetCurrentProgramParameters;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

/**
 * 节目LOGO 界面
 */
public class ShowProgramLogoView implements View.OnClickListener {

	private Activity context;
	private View view;
	/**
	 * 台标
	 */
	private CustormImageView mProgramLogo;
	/**
	 * 频道名称
	 */
	private TextView channelName;
	/**
	 * 返回按钮
	 */
	private ImageView mTopBackBtn;
	/**
	 * 遥控器按钮
	 */
	private ImageView mTopRemoteControlBtn;
	/**
	 * 频道ID
	 */
	private String channelId;

	public ShowProgramLogoView(Activity context, ViewGroup baseLayout) {
		this.context = context;
		init();
		// init must run first so view exists; clearing the host first leaves this header as its
		// only child.
		baseLayout.removeAllViews();
		baseLayout.addView(view);
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_detail_top, null);
		initView(view);
	}

	/**
	 * 初始化ui布局。
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mProgramLogo = (CustormImageView) view.findViewById(R.id.program_logo);
		channelName = (TextView) view.findViewById(R.id.channel_name);
		mTopBackBtn = (ImageView) view.findViewById(R.id.top_back_btn);
		mTopRemoteControlBtn = (ImageView) view.findViewById(R.id.top_remote_control_btn);
		// The cast requires the remote button's drawable to be a StateListDrawable; if its current
		// state is an AnimationDrawable, setVisible(true, true) starts that animation from its
		// first frame.
		StateListDrawable selectLayoutBtnBKG = (StateListDrawable) mTopRemoteControlBtn.getDrawable();
		Drawable current = selectLayoutBtnBKG.getCurrent();
		if (current instanceof AnimationDrawable) {
			AnimationDrawable frameAnim = (AnimationDrawable) current;
			frameAnim.setVisible(true, true);
		}
		mTopBackBtn.setOnClickListener(this);
		mTopRemoteControlBtn.setOnClickListener(this);
	}

	/**
	 * 展示
	 * 
	 * @param name
	 *            频道名称
	 */
	public void show(String name) {
		view.setVisibility(View.VISIBLE);
		// A null name keeps the channel name already shown.
		if (name != null) {
			channelName.setText(name);
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示
	 */
	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	public View getRootView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:// 返回
			context.finish();
			break;
		case R.id.top_remote_control_btn: // 遥控器
			CommonUtils.startTvRemoteActivity(context, null, true);
			break;
		}
	}

	/**
	 * 设置频道ID
	 * 
	 * @param channelId
	 *            频道ID
	 */
	public void setChannelId(String channelId) {
		// The field is set before the request because getCurrentProgram reads it; each call sends
		// a new request.
		this.channelId = channelId;
		// 根据频道Id获取台标。
		getCurrentProgram();
	}

	/**
	 * 获取一个频道的当前节目。
	 */
	private void getCurrentProgram() {
		final GetCurrentProgramParameters pa = new GetCurrentProgramParameters();
		pa.setChannelId(this.channelId);
		SKDepgAgent.getInstance().getCurrentProgram(pa, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				// The logo changes only for a result that passes checkResult and carries a
				// non-empty poster; any other response leaves the current image in place.
				if (BaseJsonBean.checkResult(jsonBean)) {
					// The cast requires the agent to answer this request with a
					// GetCurrentProgramLogoJson.
					GetCurrentProgramLogoJson curProgramJson = (GetCurrentProgramLogoJson) jsonBean;
					if (!SKTextUtil.isNull(curProgramJson.getResult().getPoster())) {
						// player_default_img_big is passed as the default image for the URL load.
						mProgramLogo.setImageHttpUrl(context, curProgramJson.getResult().getPoster(), R.mipmap.player_default_img_big);
					}
				}
			}

			// Errors and the start callback only defer to the base listener, so a failed request
			// leaves the logo unchanged.
			@Override
			public void onError(SKError e) {
				super.onError(e);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});

	}

}
