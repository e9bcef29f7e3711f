/*
 * A floating menu bar, built as a custom ViewGroup, that the user can drag around the screen, snap
 * to the left or right edge, and collapse or expand. It holds a background, two arrow buttons, the
 * menu buttons and thin divider views. Each menu button keeps its divider in its tag, and mBtnMap
 * records whether that button stays visible when the bar collapses. onMeasure and onLayout size
 * the bar from the number of visible buttons. onInterceptTouchEvent moves the bar while it is
 * dragged, then sets RelativeLayout params on release. onClick toggles the bar from an arrow, or
 * passes a menu id to the listener, but only if the touch was not a drag.
 */
package com.galtedex.multiscreen.momokan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnelia.ffk.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * DESC: 可动态调整屏幕位置、隐藏的菜单栏
 */
public class DynamicMenuBar extends ViewGroup implements View.OnClickListener {

    /**
     * Used as view ids for the arrows, so onClick can tell them apart from menu buttons; addMenu
     * refuses these two values as menu ids.
     */
    private static final int LEFT_ARROW_ID = 0xFFF0;
    private static final int RIGHT_ARROW_ID = 0xFFF1;
    /**
     * Raw-pixel distance from the touch-down point on either axis; beyond it, the gesture counts
     * as a drag and its click is dropped.
     */
    private static final int CLICK_DEVIATION = 35;
    private ImageView mLeftArrow, mRightArrow;
    private View mBg;
    private Context mContext;
    private OnMenuBarClickListener mMenuBarClickListener;

    private int screenWidth, screenHeight;
    /**
     * startX/startY hold the previous raw touch position, so each move step is relative, while
     * downX/downY keep the original down point for the click and fling tests.
     */
    private int startX, startY;
    private int downX = 0, downY = 0;
    /**
     * Whether the bar sat at the top or left edge (top or left equal to 0) when the touch went
     * down.
     */
    private boolean isLastTop = false, isLastLeft = false;
    private boolean isRespondClick = false;
    private int currX, currY, dx, dy;

    private class MenuAttribute {
        /**
         * Each addMenu call creates a new key, and the class does not override equals or hashCode,
         * so map keys are compared by identity.
         */
        public int menuid = 0;
        public boolean isShowInShortMode = false;
    }

    public DynamicMenuBar(Context context) {
        super(context);
        // createArrow must run before initMenu because initMenu adds the views it creates.
        // mLineWidth is already 2 here because field initializers run before the constructor body.
        mContext = context;

        createArrow();
        initMenu();
        // Default screen bounds for clamping and side detection until setScreenSize replaces them.
        this.screenWidth = 1280;
        this.screenHeight = 720;

    }

    /**
     * Only clears the fields; the child views stay attached. mBtnMap becomes null, so methods that
     * iterate it cannot run after this.
     */
    public void release() {
    	Log.d(TAG, "release ---> ");
    	if (mContext != null) {
    		Log.d(TAG, "release ---> Context");
			mContext = null;
		}
    	
		if (mBtnMap != null) {
			mBtnMap.clear();
			mBtnMap = null;
		}
		
		if (mLeftArrow != null) {
			mLeftArrow = null;
		}
		
		if (mRightArrow != null) {
			mRightArrow = null;
		}
		
		if (mBg != null) {
			mBg = null;
		}
	}

    private void createArrow() {

        mLeftArrow = new ImageView(mContext);
        mLeftArrow.setImageResource(R.mipmap.momokan_shrink_right);
        mLeftArrow.setId(LEFT_ARROW_ID);
        mLeftArrow.setOnClickListener(this);

        mRightArrow = new ImageView(mContext);
        mRightArrow.setImageResource(R.mipmap.momokan_shrink_left);
        mRightArrow.setId(RIGHT_ARROW_ID);
        mRightArrow.setOnClickListener(this);

        mBg = new View(mContext);
        mBg.setBackgroundResource(R.mipmap.momokan_menu_bg1);
    }

    /**
     * Child order is fixed here as [bg, leftArrow, rightArrow, line], and addMenu relies on the
     * trailing line being last. onLayout lays children out in this index order.
     */
    private void initMenu() {
        addView(mBg);
        addView(mLeftArrow);
        addView(mRightArrow);
        addView(createLine());
    }

    private View createLine() {
        View v = new View(mContext);
        v.setBackgroundResource(R.mipmap.momokan_line);
        // The height is given as FILL_PARENT, but onLayout sets each divider's bounds explicitly
        // to mLineWidth by mCellHeight.
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(mLineWidth,
                ViewGroup.LayoutParams.FILL_PARENT);
        v.setLayoutParams(l);
        return v;
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    private int mCellWidth, mCellHeight, mLineWidth = 2;

    /**
     * Leaving either value at 0 makes onMeasure take the cell size from the right arrow's measured
     * size.
     */
    public void setCellSize(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
    }

    public static interface OnMenuBarClickListener {
        public void onMenuBarClick(int menuId);
    }

    public void setOnMenuBarClickListener(
            OnMenuBarClickListener menuBarClickListener) {
        mMenuBarClickListener = menuBarClickListener;
    }

    @SuppressLint("UseSparseArrays")
    private Map<MenuAttribute, ImageView> mBtnMap = new HashMap<MenuAttribute, ImageView>();

    public void addMenu(int menuid, int resid) {
        addMenu(menuid, resid, false);
    }

    public void addMenu(int menuid, Drawable background) {
        addMenu(menuid, background, false);
    }

    /**
     * The id check here throws before getDrawable is called; the Drawable overload repeats the
     * same check.
     */
    public void addMenu(int menuid, int resid, boolean isShowAlways) {
        if (menuid == LEFT_ARROW_ID || menuid == RIGHT_ARROW_ID) {
            throw new RuntimeException(" repeated menu id!");
        }
        addMenu(menuid, getResources().getDrawable(resid),
                isShowAlways);
    }

    /**
     * @param menuid
     * @param background
     * @param isShowAlways : if true this menu always show , false when only opened state , show this menu.
     */
    public void addMenu(int menuid, Drawable background, boolean isShowAlways) {
        if (menuid == LEFT_ARROW_ID || menuid == RIGHT_ARROW_ID) {
            throw new RuntimeException(" repeated menu id!");
        }
        MenuAttribute menuAttr = new MenuAttribute();
        ImageView v = new ImageView(mContext);
        v.setId(menuid);
        // The divider created next is stored in the button's tag, so removeMenu and toggleMenubar
        // can remove it or hide it together with the button.
        v.setBackgroundDrawable(background);
        v.setOnClickListener(this);
        View line = createLine();
        v.setTag(line);
        int childCount = this.getChildCount();
        // With children [bg, left, right, line] (count 4), the button goes in at index 3 and its
        // divider at index 4, giving [bg, left, right, button, newLine, line]. The last divider
        // stays at the end.
        this.addView(v, childCount - 1);
        this.addView(line, childCount);

        // isShowAlways is stored as isShowInShortMode; toggleMenubar skips such buttons, so they
        // stay visible when the bar is collapsed.
        menuAttr.menuid = menuid;
        menuAttr.isShowInShortMode = isShowAlways;
        mBtnMap.put(menuAttr, v);
    }

    /**
     * Removes the menu button and its divider line from the bar and from the
     * menu map.
     *
     * @param menuid
     */
    public void removeMenu(int menuid) {
        // Stops at the first child whose id matches, and removes the first map key with that id.
        // If no child matches, nothing changes.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (menuid == child.getId()) {
                Log.i("ViewGroup MenuBar", "[removeMenu] menuid:" + menuid
                        + " i:" + i);
                Iterator<MenuAttribute> itr = mBtnMap.keySet().iterator();
                while (itr.hasNext()) {
                    if (itr.next().menuid == menuid) {
                        itr.remove();
                        break;
                    }
                }

                removeView(child);

                if (child.getTag() != null) {
                    removeView((View) child.getTag());
                }
                break;
            }
        }
    }

    /**
     * @param isLeft -- this menubar is at screen left or right position.
     * @param isTop  -- this menubar is at screen top or bottom position.
     * @param targetX -- not used.
     * @param targetY -- top margin of this menubar.
     */
    private void reLayout(boolean isLeft, boolean isTop, int targetX,
                          int targetY) {
        // These params replace any existing ones and only place the bar when its parent is a
        // RelativeLayout. The horizontal edge comes from isLeft, and the vertical position comes
        // only from the top margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        lp.topMargin = targetY;

        setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0, maxHeight = 0;

        if (mCellHeight == 0 || mCellWidth == 0) {
            measureChild(mRightArrow, widthMeasureSpec, heightMeasureSpec);

            mCellWidth = mRightArrow.getMeasuredWidth();
            mCellHeight = mRightArrow.getMeasuredHeight();
        }


        // maxHeight is always 0 at this point, so the height is always one cell.
        if (maxHeight == 0) maxHeight = mCellHeight;

        // Width counts the visible buttons plus the cell of the shown arrow. For example, 3
        // visible, a 60px cell and a 2px line give (60+2)*3+60 = 246.
        maxWidth = (mCellWidth + mLineWidth) * getShowMenuCount() + mCellWidth;

        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right by a running offset; GONE children (collapsed buttons
        // and their dividers) take no space. Because both arrows come before the buttons, the one
        // arrow that is shown takes the first cell.
        int count = this.getChildCount();
        View child;
        int offset = 0;

        for (int i = 0; i < count; i++) {

            child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            
            // The bar's side is judged from its own centre in parent coordinates. For example,
            // with l=100, r=348 and screenWidth=1280, centerX=224 < 640, so the bar counts as on
            // the left.
            int centerX = l + (r - l >> 1);
            boolean isLeft = centerX < screenWidth >> 1;

            if (child == mBg) {
            	
                // The background covers every visible cell, the shown arrow's cell and one extra
                // divider. For example, (60+2)*3+2+60 = 248.
                int bgWidth = (mCellWidth + mLineWidth) * (getShowMenuCount()) + mLineWidth + mCellWidth;
                // The background comes first, while offset is 0, so it starts at the left edge and
                // lies behind the later children.
                child.layout(offset, 0, offset + bgWidth, mCellHeight);

            } else if (isLeft && child == mLeftArrow
                    || !isLeft && child == mRightArrow) {
                
            	 // arrow on this side is hidden.
            	child.layout(0, 0, 0, 0); 
            	
            } else if (child instanceof ImageView) {
            	
                // Covers the one shown arrow and each visible menu button.
                child.layout(offset, 0, offset + mCellWidth, mCellHeight);
                offset += mCellWidth;
            	
            } else {
            	
                // Any child that is not an ImageView is a divider.
                child.layout(offset, 0, offset + mLineWidth, mCellHeight);
                offset += mLineWidth;
                
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only watches the gesture. The call always returns the default result, so children still
        // receive their own touches and clicks.
        final int action = ev.getAction();

        int height = getHeight();
        int width = getWidth();
        int top = getTop();
        int left = getLeft();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "[onInterceptTouchEvent] ACTION_DOWN");

                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();

                isRespondClick = true;

                downX = startX;
                downY = startY;

                // left and top are the bar's position in its parent, read again at every event, so
                // after moves they reflect the last layout() call.
                isLastLeft = (left == 0);
                isLastTop = (top == 0);

                dTime = SystemClock.uptimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "[onInterceptTouchEvent] ACTION_MOVE");
                /*
                 * dx > 0 nearby right border. dx < 0 nearby left border. dy > 0
				 * nearby bottom border. dy < 0 nearby top border.
				 */
                currX = (int) ev.getRawX();
                currY = (int) ev.getRawY();

                Log.d(TAG, "ddx:" + Math.abs(currX - downX) + " ddy:"
                        + Math.abs(currY - downY) + " isRespondClick:"
                        + isRespondClick);
                // 滑动一定距离，取消点击
                if (isRespondClick) {
                    if (Math.abs(currX - downX) > CLICK_DEVIATION
                            || Math.abs(currY - downY) > CLICK_DEVIATION) {
                        isRespondClick = false;
                    }
                }

                // The delta is from the previous event, not from the down point, so each step
                // moves the bar by the finger's latest motion.
                dx = currX - startX;
                dy = currY - startY;

                startX = currX;
                startY = currY;

                if (dx == 0 && dy == 0)
                    break;

                left += dx;
                top += dy;

                // Clamps the bar inside the screen. For example, with screenWidth=1280, width=248
                // and left=1100, a dx of 50 gives 1150, and 1150+248 > 1280 moves it back to 1032.
                if (left < 0) {
                    left = 0;
                } else if (left + width > screenWidth) {
                    left = screenWidth - width;
                }

                if (top < 0) {
                    top = 0;
                } else if (top + height > screenHeight) {
                    top = screenHeight - height;
                }

                // Moves the bar directly, without changing its layout params; the params are only
                // replaced when the finger lifts.
                layout(left, top, left + width, top + height);

                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "[onInterceptTouchEvent] ACTION_UP");

                // dTime changes from the down timestamp to the gesture's duration in milliseconds.
                long tmpdTime = SystemClock.uptimeMillis() - dTime;
                dTime = tmpdTime;

                int uX = (int) ev.getRawX();
                int uY = (int) ev.getRawY();

                boolean isLeft, isTop;
                // The side is chosen by which half of the screen holds the bar's centre.
                isTop = ((top + (height >> 1)) < screenHeight >> 1);
                isLeft = (left + (width >> 1)) < (screenWidth >> 1);

                // 快速滑动（未跨中线）
                if ((isLastLeft == isLeft) && (isLastTop == isTop)
                        && (dTime < 100)) {

                    // 跨topY中线判断
                    if (Math.abs(uY - downY) > 100) {
                        isTop = !isTop;
                    }

                    // 跨X中线判断
                    if (Math.abs(uX - downX) > 100) {
                        isLeft = !isLeft;
                    }

                }

                int targetY = 0;

                // Places the bar by the lift point. With screenHeight=720 and height=60: uY=700
                // gives 660, uY=40 gives 0, and uY=300 gives 270, which centres the bar on the
                // finger.
                if (uY + height > screenHeight) {
                    targetY = screenHeight - height;
                } else if (uY - height < 0) {
                    targetY = 0;
                } else {
                    targetY = uY - height / 2;
                }

                reLayout(isLeft, isTop, 0, targetY);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private static final String TAG = "ViewGroup MenuBar";

    private long dTime = 0;

    private void toggleMenubar(boolean isLeft) {

        // Flips every button not marked isShowInShortMode together with its divider. Starting from
        // all visible, one call collapses and the next expands.
        Set<MenuAttribute> keys = mBtnMap.keySet();
        Iterator<MenuAttribute> itr = keys.iterator();
        ImageView imgV;

        while (itr.hasNext()) {
            MenuAttribute menuAttr = itr.next();
            imgV = mBtnMap.get(menuAttr);

            if (menuAttr.isShowInShortMode)
                continue;

            View lineV = (View) imgV.getTag();
            if (imgV.getVisibility() == VISIBLE) {
                imgV.setVisibility(GONE);
                lineV.setVisibility(GONE);
            } else {
                imgV.setVisibility(VISIBLE);
                lineV.setVisibility(VISIBLE);
            }
        }

        // The arrow images are chosen after the flip, so they show the state the bar has just
        // entered.
        if (isOpenMode()) {
            Log.i(TAG, "[toggleMenubar] open state");
            mLeftArrow.setImageResource(R.mipmap.momokan_shrink_right);
            mRightArrow.setImageResource(R.mipmap.momokan_shrink_left);
        } else {

            Log.i(TAG, "[toggleMenubar] close state");
            mLeftArrow.setImageResource(R.mipmap.momokan_strech_right);
            mRightArrow.setImageResource(R.mipmap.momokan_strech_left);
        }

    }

    /**
     * Open means every button in the map is visible; an empty map, or one with only always-shown
     * buttons, always counts as open.
     */
    private boolean isOpenMode() {
        if (getShowMenuCount() == mBtnMap.size()) {
            return true;
        }
        return false;
    }

    /**
     * Iteration order of the HashMap is unspecified, which does not matter for a count.
     */
    private int getShowMenuCount() {
        int count = 0;
        ImageView imgV;

        Set<MenuAttribute> keys = mBtnMap.keySet();
        Iterator<MenuAttribute> itr = keys.iterator();

        while (itr.hasNext()) {
            imgV = mBtnMap.get(itr.next());
            if (imgV.getVisibility() == VISIBLE) {
                count++;
            }
        }

        return count;
    }

    private boolean isMenu(int id) {
        boolean flag = false;
        Set<MenuAttribute> keys = mBtnMap.keySet();
        Iterator<MenuAttribute> itr = keys.iterator();
        while (itr.hasNext()) {
            MenuAttribute menuAttr = itr.next();
            if (menuAttr.menuid == id) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    @Override
    public void onClick(View v) {

        // isRespondClick is set on touch-down and cleared once movement passes CLICK_DEVIATION, so
        // releasing a drag over a button does not fire it.
        if (!isRespondClick)
            return;

        int id = v.getId();
        switch (id) {
            case LEFT_ARROW_ID:
                toggleMenubar(true);
                break;
            case RIGHT_ARROW_ID:
                toggleMenubar(false);
                break;
            default:
                break;
        }

        // Arrow ids are never map keys, so arrow clicks only toggle the bar and never reach the
        // listener.
        if ((isMenu(id) && mMenuBarClickListener != null)) {
            Log.i(TAG, "[onClick] send click event.");
            mMenuBarClickListener.onMenuBarClick(id);
        }
    }

    public void clickArrowBtn() {
        // Toggles only when every button is visible, so this can collapse the bar but never expand
        // it.
        if (mBtnMap.size() == getShowMenuCount()) {
            toggleMenubar(true);
        }
    }

}
