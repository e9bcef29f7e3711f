/*
 * Chat message row built in code from an avatar ImageView and a vertical LinearLayout for the
 * message content, placed with RelativeLayout rules that refer to fixed view ids. setHeadType
 * switches between three looks: received (avatar left, content to its right, left bubble), sent
 * (avatar right, content to its left, right bubble) and neutral (avatar removed, content centred
 * at full width). Callers fill the content container themselves through getmMsgContainer.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelia.ffk.R;

public class MsgItem extends RelativeLayout {

	/**
	 * 接收到消息 样式变化
	 */
	public static final int REC_TYPE = 1;
	/**
	 * 中立类型消息
	 */
	public static final int NEUTRAL_TYPE = 2;
	/**
	 * 发送消息 样式变化
	 */
	public static final int SEND_TYPE = 3;

	/**
	 * Fixed ids let the RIGHT_OF and LEFT_OF rules refer to the avatar; they must not clash with
	 * any other id inside this row.
	 */
	public static final int HEADVIEW_ID = 0x00ffabcd;
	public static final int CONTENTVIEW_ID = 0x00ffabce;
	public ImageView mAppIcon;

	private LinearLayout mMsgContainer;

	public ImageView getmAppIcon() {
		return mAppIcon;
	}

	public LinearLayout getmMsgContainer() {
		return mMsgContainer;
	}

	public MsgItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MsgItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mAppIcon = new ImageView(context);
		mAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		mMsgContainer = new LinearLayout(context);
		mMsgContainer.setOrientation(LinearLayout.VERTICAL);

		mAppIcon.setId(HEADVIEW_ID);
		mAppIcon.setImageResource(R.mipmap.default_img_small);
		mMsgContainer.setId(CONTENTVIEW_ID);

		// The initial 50 by 50 avatar size is in raw pixels; the received and sent types replace
		// it with the msg_item_head_size dimension.
		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(50,
				50);

		l1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mAppIcon.setLayoutParams(l1);
		RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Content starts to the right of the avatar, the same arrangement as the received type but
		// without margins or a background.
		l2.addRule(RelativeLayout.RIGHT_OF, HEADVIEW_ID);

		mMsgContainer.setLayoutParams(l2);
		this.addView(mAppIcon);
		this.addView(mMsgContainer);
	}

	/**
	 * A value other than the three type constants leaves the row unchanged. Each branch builds
	 * fresh LayoutParams so no rule from the previous type carries over, then calls requestLayout.
	 */
	public void setHeadType(int msgType) {
		if (msgType == REC_TYPE) {// 收到消息的样式
			// 中立类型时头像被移除过，需要重新添加
			if (getChildCount() == 1) {
				// The re-added avatar is appended after the container in child order.
				addView(mAppIcon);
			}

			// 设置头像的排版位置
			RelativeLayout.LayoutParams aIconLayout = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.msg_item_head_size), getResources()
							.getDimensionPixelOffset(
									R.dimen.msg_item_head_size));
			aIconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			aIconLayout.leftMargin = 8;// 给头像左边的背景留一点余地

			aIconLayout.rightMargin = 9;
			mAppIcon.setLayoutParams(aIconLayout);

			// 需要改的是 内容部分
			RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins here are plain pixel values, not scaled by screen density.
			contentLayout.rightMargin = 20;
			contentLayout.addRule(RelativeLayout.RIGHT_OF, HEADVIEW_ID);
			mMsgContainer.setLayoutParams(contentLayout);

			mMsgContainer.setBackgroundResource(R.drawable.sms_left);

			this.requestLayout();

		} else if (msgType == SEND_TYPE) {
			// 仅做了头像和内容的相反排版

			// 中立类型时头像被移除过，需要重新添加
			if (getChildCount() == 1) {
				addView(mAppIcon);
			}

			// 设置头像的排版位置
			RelativeLayout.LayoutParams aIconLayout = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.msg_item_head_size), getResources()
							.getDimensionPixelOffset(
									R.dimen.msg_item_head_size));
			aIconLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			aIconLayout.leftMargin = 8;

			aIconLayout.rightMargin = 9;
			mAppIcon.setLayoutParams(aIconLayout);

			// 需要改的是 内容部分
			RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 头像在content的右边
			contentLayout.addRule(RelativeLayout.LEFT_OF, HEADVIEW_ID);
			// Mirror of the received case: the right margin of 20 becomes a left margin, so the
			// content keeps a gap from the far edge.
			contentLayout.leftMargin = 20;
			mMsgContainer.setLayoutParams(contentLayout);

			mMsgContainer.setBackgroundResource(R.drawable.sms_right);

			this.requestLayout();
		} else if (msgType == NEUTRAL_TYPE) {
			// 移除头像
			removeView(mAppIcon);
			// 内容居中，然后给内容设置背景
			LayoutParams contentLayout = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// MATCH_PARENT width with 16 px side margins makes the centred content span the row
			// minus those margins.
			contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.leftMargin = 16;
			contentLayout.rightMargin = 16;
			mMsgContainer.setLayoutParams(contentLayout);
			mMsgContainer.setBackgroundResource(R.drawable.sms_item_bg_netural);
			// 刷新
			this.requestLayout();
		}
	}

}
