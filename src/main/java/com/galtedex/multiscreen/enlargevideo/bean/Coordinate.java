/*
 * Holds the geometry for enlarging part of a video: a source canvas (1280x720 by default), an
 * enlarge window selecting a region of it, the window's top-left offset and the size of the
 * phone's video container. Window sizes come from the calculate methods, then offsets passed to
 * the setters are clamped so the window stays inside the source. The width setter, the vertical
 * calculation and the X offset drop their remainder modulo 32.
 */
package com.galtedex.multiscreen.enlargevideo.bean;

import android.util.Log;

import com.galtedex.multiscreen.enlargevideo.constant.ScreenAreaEnum;

public class Coordinate {
	/** 指定原画的画布宽 */
	private int mVideoSourceWidth = 1280;
	/** 指定原画的画布高 */
	private int mVideoSourceHigth = 720;
	/** 原画X即水平方向开始位置 */
	private int originXOffset = 0;
	/** 原画Y即垂直方向开始位置 */
	private int originYOffset = 0;
	/** 放大框的宽度 */
	private int mEnlargeWindowWidth = 405;
	/** 放大框的高度 */
	private int mEnlargeWindowHeight = 720;

	
	/** 视频窗口宽度 */
	private int mVideoContainerWidth;
	/** 视频窗口高度 */
	private int mVideoContainerHeight;
	/**
	 * 滑动屏幕过程中的x坐标
	 */
	private int mPhoneCurrentX;
	/**
	 * 滑动屏幕过程中的Y坐标
	 */
	private int mPhoneCurrentY;
	/**
	 * 当前所在区域
	 */
	private ScreenAreaEnum mScreenArea;

	public Coordinate() {

	}

public	Coordinate(int width, int height) {
		mVideoContainerWidth = width;
		mVideoContainerHeight = height;
	}

	public int getmVideoContainerWidth() {
		return mVideoContainerWidth;
	}

	public void setmVideoContainerWidth(int mVideoContainerWidth) {
		this.mVideoContainerWidth = mVideoContainerWidth;
	}

	public int getmVideoContainerHeight() {
		return mVideoContainerHeight;
	}

	public void setmVideoContainerHeight(int mVideoContainerHeight) {
		this.mVideoContainerHeight = mVideoContainerHeight;
	}

	public ScreenAreaEnum getmScreenArea() {
		return mScreenArea;
	}

	public void setmScreenArea(ScreenAreaEnum mScreenArea) {
		this.mScreenArea = mScreenArea;
	}

	/**
	 * 朝右边是否滑出屏幕
	 */
	private boolean isInRight = false;

	/**
	 * 返回放大的窗口左上角X坐标
	 */
	public int getOriginXOffset() {
		return originXOffset;

	}
/**
 * 设置放大的窗口的x坐标
 */
	public void setOriginXOffset(int originXOffset) {
		Log.d("Coordinate", "setOriginXOffset "+originXOffset);
		// Clamps to 0 through source width minus window width and records whether the right edge
		// was hit; a value in range leaves isInRight unchanged. With defaults, 900 clamps to
		// 1280-405=875 and sets isInRight.
		if (originXOffset < 0) {
			this.originXOffset = 0;
			isInRight = false;
		} else if (originXOffset  > (  mVideoSourceWidth - getmEnlargeWindowWidth())) {
			this.originXOffset = mVideoSourceWidth - getmEnlargeWindowWidth();
			isInRight = true;
		} else {
			this.originXOffset = originXOffset;
		}
		// Alignment runs after clamping, so the result can sit below the right limit: 875 loses 11
		// and becomes 864, and 100 becomes 96.
		int  temp = this.originXOffset%32;
		if(temp !=0){
			Log.d("Coordinate", "temp "+temp);
			this.originXOffset =this.originXOffset -  temp;
		}
		Log.d("Coordinate", "setOriginXOffset "+originXOffset);
	}
/**
 * 获取当前是否是在最右边
 */
	public boolean isInRight() {
		return isInRight;
	}

	public void setInRight(boolean isInRight) {
		this.isInRight = isInRight;
	}

	public int getOriginYOffset() {
		return originYOffset;
	}

	public void setOriginYOffset(int originYOffset) {
		// Same clamp as X, without alignment or edge flag; with the default 720-high window in a
		// 720-high source every value becomes 0.
		if (originYOffset < 0) {
			this.originYOffset = 0;
		} else if (originYOffset > (  mVideoSourceHigth - getmEnlargeWindowHeight())) {
			this.originYOffset =  mVideoSourceHigth - getmEnlargeWindowHeight();
		} else {
			this.originYOffset = originYOffset;
		}

	}

	public int getmPhoneCurrentX() {
		return mPhoneCurrentX;
	}

	public void setmPhoneCurrentX(int mPhoneCurrentX) {
		this.mPhoneCurrentX = mPhoneCurrentX;
	}

	public int getmPhoneCurrentY() {
		return mPhoneCurrentY;
	}

	public void setmPhoneCurrentY(int mPhoneCurrentY) {
		this.mPhoneCurrentY = mPhoneCurrentY;
	}

	public int getmEnlargeWindowWidth() {
		return mEnlargeWindowWidth;
	}

	public void setmEnlargeWindowWidth(int mEnlargeWindowWidth) {
		 // Drops the remainder modulo 32, so 405 becomes 384; Java's % keeps the sign, so negative
		 // values round toward zero.
		 int temp = mEnlargeWindowWidth %32;
		 if(temp != 0){
			 this.mEnlargeWindowWidth = mEnlargeWindowWidth-temp;
		 }else{
			 this.mEnlargeWindowWidth =mEnlargeWindowWidth; 
		 }
	}

	public int getmEnlargeWindowHeight() {
		return mEnlargeWindowHeight;
	}

	public void setmEnlargeWindowHeight(int mEnlargeWindowHeight) {
		// Same modulo-32 rounding as the width setter.
		int temp = mEnlargeWindowHeight %32;
		 if(temp != 0){
			 this.mEnlargeWindowHeight = mEnlargeWindowHeight-temp;
		 }else{
			 this.mEnlargeWindowHeight = mEnlargeWindowHeight; 
		 }
		
	}

	public int getmVideoSourceWidth() {
		return mVideoSourceWidth;
	}

	public int getmVideoSourceHigth() {
		return mVideoSourceHigth;
	}

	/**
	 * Resets only the area; offsets, sizes and isInRight are kept.
	 */
	public void clearHistotyData() {
		mScreenArea = ScreenAreaEnum.FULLSCREEN;
	}
/**
 * 设置视频源的高
 */
	public void setmVideoSourceHigth(int mVideoSourceHigth) {
		this.mVideoSourceHigth = mVideoSourceHigth;
	}


	public void cucalateVerticalEnlargeWindow(int containerWidth, int containerHeight) {
		// A zero dimension leaves container size and window width unchanged, but the window height
		// is still set to the source height below.
		if(containerWidth!=0&& containerHeight!=0){
			this.mVideoContainerWidth = containerWidth;
			this.mVideoContainerHeight = containerHeight;
			// Keeps the container's aspect ratio at source height: a 1080x1920 container gives
			// 1080*720/1920 = 405, aligned to 384.
			mEnlargeWindowWidth = (mVideoContainerWidth*mVideoSourceHigth)/containerHeight;
			int temp = mEnlargeWindowWidth %32;
			if(temp!= 0){
				mEnlargeWindowWidth = mEnlargeWindowWidth -temp;
			}
			
		}
		mEnlargeWindowHeight = getmVideoSourceHigth();
		
	}

	public void caculateHerizitalEnlargeWindow(int rect_height, int rect_width) {
		// Scales a rectangle from container to source pixels, height argument first, with no 32
		// alignment; a zero container size throws ArithmeticException. With a 1280x720 source and
		// 640x360 container, a 100-high, 200-wide rect gives 200 high, 400 wide.
		mEnlargeWindowHeight = (getmVideoSourceHigth()*rect_height)/getmVideoContainerHeight();
		mEnlargeWindowWidth = (getmVideoSourceWidth()*rect_width)/getmVideoContainerWidth();
		
		
	}

	public void init(int containerWidth, int containerHeight) {
		// Resets offsets and container size only; window size and isInRight stay as they were.
		originXOffset = 0;
		originYOffset = 0;
		mVideoContainerWidth = containerWidth;
		mVideoContainerHeight = containerHeight ;
	}

	public void setmVideoSourceWidth(int mVideoSourceWidth) {
		this.mVideoSourceWidth = mVideoSourceWidth;
	}

}
