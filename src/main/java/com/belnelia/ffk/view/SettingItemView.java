/*
 * Settings row with a title plus an optional toggle image, update area and arrow. The constructor
 * inflates the layout, then reads styled attributes to set the title and which parts are visible.
 * The toggle's on state is kept in isToggleOn and shown by swapping the image in setToggleON;
 * toggle flips it.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;

/**
 * 设置页面的布局
 * 
 */
public class SettingItemView extends RelativeLayout {

	/** 标题 */
	private TextView mTvTitle;
	/** toggle */
	private FrameLayout mFlToggle;
	private ImageView mIvToggle;
	/** tog是否可用 */
	private boolean isToggleEnable = true;
	/** tog开关 */
	private boolean isToggleOn = false;
	/** 箭头 */
	private TextView mIvArrow;
	/** 箭头是否可见 */
	private boolean isArrowShow = true;
	/** 立即更新 */
	private LinearLayout mLlUpdate;
	/** 是否可用 */
	private boolean isUpdateEnable = true;
	private TextView mTvUpdate;
	/** 版本号的文字 */
	private TextView mTvVersionName;

	public TextView getTvUpdate() {
		return mTvUpdate;
	}

	public TextView getTvVersionName() {
		return mTvVersionName;
	}

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
		// initUI must come first, because initData sets text and visibility on the views it finds.
		initData(context, attrs);
	}

	private void initUI(Context context, AttributeSet attrs) {
		View.inflate(context, R.layout.view_setting_item, this);
		mTvTitle = (TextView) findViewById(R.id.view_setting_tv_title);
		mFlToggle = (FrameLayout) findViewById(R.id.view_setting_fl_toggle);
		mIvToggle = (ImageView) findViewById(R.id.view_setting_iv_toggle);
		mIvArrow = (TextView) findViewById(R.id.view_setting_iv_arrow);
		mLlUpdate = (LinearLayout) findViewById(R.id.view_setting_ll_update);
		mTvUpdate = (TextView) findViewById(R.id.view_setting_tv_update);
		mTvVersionName = (TextView) findViewById(R.id.view_setting_tv_version);
	}

	private void initData(Context context, AttributeSet attrs) {
		TypedArray typed = context.obtainStyledAttributes(attrs,
				R.styleable.SettingItemView);
		String title = typed.getString(0);
		// Styleable indexes: 0 title, 1 toggle shown, 2 update area shown, 3 arrow shown; each
		// boolean defaults to its field's initial value, which is true.
		isToggleEnable = typed.getBoolean(1, isToggleEnable);
		isUpdateEnable = typed.getBoolean(2, isUpdateEnable);
		isArrowShow = typed.getBoolean(3, isArrowShow);
		typed.recycle();

		mTvTitle.setText(title);
		// Only the toggle image is hidden here; the frame around it keeps its own visibility.
		mIvToggle.setVisibility(isToggleEnable ? View.VISIBLE : View.GONE);
		mLlUpdate.setVisibility(isUpdateEnable ? View.VISIBLE : View.GONE);
		mIvArrow.setVisibility(isArrowShow ? View.VISIBLE : View.GONE);

	}

	/**
	 * 设置开关状态
	 * 
	 * @param isOn 是否开启
	 */
	public void setToggleON(boolean isOn) {
		// The image is set only here, so until the first call the toggle shows whatever the layout
		// file gives it, while isToggleOn reports false.
		this.isToggleOn = isOn;
		if (isToggleOn()) {
			mIvToggle.setImageResource(R.mipmap.setting_toggle_open);
		} else {
			mIvToggle.setImageResource(R.mipmap.setting_toggle_closed);
		}
	}

	/**
	 * 点击切换状态
	 */
	public void toggle() {
		// Flips the stored state and updates the image; it does not check whether the toggle is
		// shown.
		setToggleON(!isToggleOn);
	}

	/**
	 * 判断是否开启
	 */
	public boolean isToggleOn() {
		return this.isToggleOn;
	}
}
