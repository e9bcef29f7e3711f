/*
 * An image view that draws a highlight rectangle over the video, lets the user drag or resize it,
 * and turns taps into enlarge or close commands through HandleTouchManager. On touch down it grabs
 * the first highlight whose hit edge is not 1, in move mode for edge 32 and grow mode otherwise.
 * Move events then feed it the delta since the previous event. On touch up, a second tap inside
 * the rectangle within 300 ms enlarges that area and hides the highlight. A second tap that
 * grabbed no highlight, within 300 ms, hides it and sends stopfocusrect.
 */
package com.galtedex.multiscreen.enlargevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galtedex.multiscreen.enlargevideo.dao.HandleTouchDao;
import com.galtedex.multiscreen.enlargevideo.dao.impl.HandleTouchManager;

import java.util.ArrayList;

/**
 * 用于放大窗口
 */
public class CropImageView extends ImageViewTouchBase{
	/**
	 * add keeps only the newest highlight, and both isResumeTouchEvent and isHighlightViewHide
	 * read element 0 only.
	 */
	public ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();
	private HandleTouchManager mHandleTouchManager;
	
	private String TAG = "CropImageView";
	
	public HandleTouchManager getmHandleTouchManager() {
		return mHandleTouchManager;
	}
	public void setmHandleTouchManager(HandleTouchDao mHandleTouchManager) {
		// The cast requires a HandleTouchManager; any other HandleTouchDao implementation throws
		// ClassCastException here.
		this.mHandleTouchManager = (HandleTouchManager) mHandleTouchManager;
	}
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//使用软件绘制，关闭硬件加速
	     setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
	}
	public CropImageView(Context context){
		super(context);
		//使用软件绘制，关闭硬件加速
	     setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Drag state shared across events: the highlight grabbed on touch down, the last pointer
	 * position for move deltas, and the hit edge passed to handleMotion.
	 */
	HighlightView mMotionHighlightView = null;
	float mLastX, mLastY;
	int mMotionEdge;
	
	public boolean myTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < mHighlightViews.size(); i++) {
				HighlightView hv = mHighlightViews.get(i);
				//edge=1时，该点不在矩形框中；edge=32时拖动整个矩形框；其他值时放大或缩小矩形框
				int edge = hv.getHit(event.getX(), event.getY());
				//判断在矩形框中还是在矩形框外部
				if (edge != 1) {
					//放在矩形框的四个角上或者四条边界
					mMotionEdge = edge;
					mMotionHighlightView = null;
					//让正在处理的矩形框不为空
					mMotionHighlightView = hv;
					mLastX = event.getX();
					mLastY = event.getY();
					//设置移动模式，Move：移动模式，拖动整个矩形框  Grow：放大模式，放大或缩小矩形框
					mMotionHighlightView.setMode((edge == 32)	? HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "action_up x "+event.getX()+" y "+event.getY());
			
			if (mMotionHighlightView != null) {
				//设置矩形框的当前状态，ModifyMode.None表示任何编辑框都不被选中
				mMotionHighlightView.setMode(HighlightView.ModifyMode.None);
			}
			if(mMotionHighlightView !=null){
				Log.d(TAG, "mMotionHighlightView !=null");
				//解释该坐标是否在mDrawRect中
				boolean re = mMotionHighlightView.isResumeTouchEvent(event);
				if(re){
					long cTime = System.currentTimeMillis();
					// Two inside taps less than 300 ms apart count as a double tap; otherwise this
					// tap becomes the first of a pair. For example, taps at 1000 and 1250 ms give
					// 250 and trigger enlargement.
					long delayTime = Math.abs(cTime - lastInsideClickTime);
					if (delayTime < 300) {
						if(mHandleTouchManager!=null){
							mHandleTouchManager.enlargerHorizontalArea(mMotionHighlightView.mDrawRect,false);
						}
						hide();
						if(mHandleTouchManager!=null)
							mHandleTouchManager.controlCloseButton(true);
					}else{
						lastInsideClickTime = System.currentTimeMillis();
					}
				}
				else{
					Log.d(TAG, "点击了非高亮区");
					long cTime = System.currentTimeMillis();
					long delayTime = Math.abs(cTime - lastOutsideClickTime);
					// This branch only restarts the outside timer and never hides anything,
					// because a highlight was grabbed on touch down.
					if (delayTime >= 300) {
						lastOutsideClickTime = System.currentTimeMillis();
					}
				}
			}
			else{
				Log.d(TAG, "点击了非高亮区");
				long cTime = System.currentTimeMillis();
				long delayTime = Math.abs(cTime - lastOutsideClickTime);
				// Reached only when touch down grabbed no highlight; a second such tap within 300
				// ms hides the highlight, calls controlCloseButton(false) and sends stopfocusrect
				// with zero bounds.
				if (delayTime < 300) {
					hide();
					//发送关闭SIM指令
					if(mHandleTouchManager!=null){
						mHandleTouchManager.controlCloseButton(false);
						mHandleTouchManager.sendSettingFocusRect("stopfocusrect", 0, 0, 0, 0);
					}
				}else{
					lastOutsideClickTime = System.currentTimeMillis();
				}
			}
			// Cleared on every up, so later moves do nothing until a new down grabs a highlight.
			mMotionHighlightView = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMotionHighlightView != null) {
				//处理拖动和放大
				//当处理move功能时，edge等于32
				mMotionHighlightView.handleMotion(mMotionEdge,	event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
		    }
			break;
		}
		// Touches are consumed only while a highlight exists and is not hidden; after hide empties
		// the list this returns false.
		return isHighlightViewHide()?false:true;
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return myTouchEvent(event);
	}
	
	/**
	 * 绘制高亮区域
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mHighlightViews.size(); i++) {
			mHighlightViews.get(i).draw(canvas);
		}
	}
	
	private long lastInsideClickTime = 0;
	private long lastOutsideClickTime = 0;
	/**
	 * 增加一个高亮区域
	 * @param hv
	 */
	public void add(HighlightView hv){
		mHighlightViews.clear();
		mHighlightViews.add(hv);
		invalidate();
	}
	
	/**
	 * 隐藏高亮区
	 */
	public void hide() {
		for (int i = 0; i < mHighlightViews.size(); i++) {
			// Marks each highlight hidden and requests a redraw, then empties the list, after
			// which isHighlightViewHide reports true.
			mHighlightViews.get(i).setHidden(true);
		}
		invalidate();
		clearHighlightViews();
	}
	private void clearHighlightViews() {
		if (mHighlightViews != null) {
			if (mHighlightViews.size() > 0) {
				mHighlightViews.clear();
			}
		}
	}
	public boolean isResumeTouchEvent(MotionEvent event){
		if(mHighlightViews.size()>0)
			return mHighlightViews.get(0).isResumeTouchEvent(event);
		else
			return false;
	}
	/**
	 * 放大窗口是否隐藏
	 */
	public boolean isHighlightViewHide(){
		if(mHighlightViews.size()>0){
			return mHighlightViews.get(0).mHidden;
		}
		else{
			return true;
		}
	}
	/**
	 * 发送坐标
	 * @param rectf
	 */
	public void sendCoordinate(Rect rectf){
		//向电视发送相关坐标
		//通过会根据CMS反馈的屏幕宽和高设置PlayerVideoView区域
		//做标：相对于PlayerVideoView左上角的边界区
		if(mHandleTouchManager!=null){
			// A null result from adapterRecf sends nothing; the last two arguments are the
			// converted rectangle's width and height.
			Rect rect = mHandleTouchManager.adapterRecf(rectf);
			if(rect!=null)
				mHandleTouchManager.sendSettingFocusRect("movefocusrect", rect.left,rect.top,rect.width(),rect.height());
		}
	}
}
