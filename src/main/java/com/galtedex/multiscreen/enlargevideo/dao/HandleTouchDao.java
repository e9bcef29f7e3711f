package com.galtedex.multiscreen.enlargevideo.dao;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.galtedex.multiscreen.enlargevideo.bean.Coordinate;
import com.galtedex.multiscreen.enlargevideo.constant.ScreenStatusEnum;

/**
 * 手势操作的抽象类
 * 
 */
public interface HandleTouchDao extends SeekBar.OnSeekBarChangeListener,SRCVideoSizeChangedListener{
	/**
	 * 处理点击的方法
	 * 
	 * @param event
	 * @param packageName
	 *            点击的窗口对应的包名
	 * @return
	 */
	public boolean processTouchEvent(MotionEvent event, String packageName);
	/**
	 * 横向放大窗口
	 * @param mDrawRect
	 */
	public void enlargerHorizontalArea(Rect mDrawRect,boolean isMove);
	/**
	 * 以前按2次后退或横向放大窗口时，点击退出键回到竖屏模式
	 * @return
	 */
	public boolean Horizontal2Normal();
	/**
	 * 移动放大的窗口
	 * @param dispX 放大窗口做标和SRC气功播放区域左上角的坐标的X坐标偏移量
	 * @param dispY 放大窗口做标和SRC气功播放区域左上角的坐标的Y坐标偏移量
	 */
	public void moveEnlargeWindow(int dispX, int dispY,boolean isRightOrDown);
	/**
	 * 停止移动放大窗口
	 */
	public void stopMoveEnlargeWindow();
	/**
	 * 向电视发送设置放大窗口显示区域的指令
	 * @param cmdType
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void sendSettingFocusRect(String cmdType,int left,int top,int right,int bottom);
	/**
	 * 获取当前屏幕的状态
	 * @return
	 */
	public ScreenStatusEnum getScreenStatus();
	/**
	 * 横向放大状态是否能再放大
	 * @return
	 */
	public boolean canHorizontalEnlarger();
	 /**
	  * 竖向放大状态是否能再放大
	  * @return
	  */
	public boolean canVerticalEnlarger();
	/**
	 * 设置VideoContainer的宽和高
	 * @param videoContainerWidth VideoContainer的宽
	 * @param videoContainerHeight VideoContainer的高
	 */
	public void setVideoContainerWandH(int videoContainerWidth, int videoContainerHeight);
	/**
	 * 坐标转换适配
	 * @param x
	 */
	public int[] coordinateAdapter(int x, int y);
	/**
	 * 资源释放
	 */
	public void releaseResources();
	/**
	 * 判断包名是否属于在放大处理在定义的包名
	 * @param pkg
	 * @return
	 */
	public boolean isSpecialPackage(String pkg);
	/**
	 * 竖向放大窗口
	 * @param event
	 */
	public void enlargerVerticalArea(MotionEvent event,boolean isLandPlay);
	/**
	 * 设置参数，用于记录此时竖向窗口是否在横屏播放
	 * @param b
	 */
	public void setLandPlayFlag(boolean b);
	/**
	 * 竖向窗口播放时，横屏播放此文件后，支持滑动竖向窗口，并打开sim窗口
	 * @param x 点击SRC的坐标点的X坐标（相对屏幕）
	 * @param y  点击SRC的坐标点的Y坐标（相对屏幕）
	 */
	public void landPlay(int x, int y);
	/**
	 * 发送鼠标光标点的坐标点
	 */
	public void sendCoordinate();
	/**
	 * Returns the cursor coordinate that sendCoordinate transmits.
	 */
	public Coordinate getCoordinate();
	/**
	 * Fills the coordinate from a touch event; isHorizontal selects the horizontal or vertical
	 * mapping.
	 */
	public void setCoordinateEntity(MotionEvent event, boolean isHorizontal);
	/**
	 * Lifecycle hooks forwarded from the hosting screen so pending work can be paused and resumed.
	 */
	public void onPause();
	public void onResume();

}
