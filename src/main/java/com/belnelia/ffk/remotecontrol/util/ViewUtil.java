/*
 * Converts points and rectangles between the coordinate spaces of a view and one of its ancestors,
 * builds short log labels for views, tests ancestry and walks view trees. Both point conversions
 * climb the parent chain from the descendant up to the ancestor. At each level they add the
 * negative scroll, and below the ancestor they also add left/top and translation. The rect
 * versions move only the top-left corner. Tree traversal hands every view, root included, to an
 * ITraverseViewTreeProcessor in pre- or post-order, along with one caller-supplied object.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Locale;

/**
 * View相关的工具类。
 */
public class ViewUtil {

    /**
     * Maps a point from the ancestor from into the descendant to by subtracting the summed offset.
     * Example: to sits at left 10 with no scroll or translation, and from is scrolled by 5 in x.
     * The offset is 10 - 5 = 5, so x 20 becomes 15.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Point convertViewCoordinate_down(Point origin, ViewGroup from, View to) {
        AssertEx.logic(origin != null);
        AssertEx.logic(from != null);
        AssertEx.logic(to != null);

        int offsetLeft = 0;
        int offsetTop = 0;
        View viewCur = to;
        while (true) {
            offsetLeft += -viewCur.getScrollX();
            offsetTop += -viewCur.getScrollY();

            if (viewCur == from) {
                Point result = new Point(origin);
                result.offset(-offsetLeft, -offsetTop);
                return result;
            } else {
                offsetLeft += viewCur.getLeft();
                offsetTop += viewCur.getTop();

                // Translation is a float, and the compound += truncates it toward zero when
                // folding it into the int sum.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    offsetLeft += viewCur.getTranslationX();
                    offsetTop += viewCur.getTranslationY();
                }

                ViewParent vp = viewCur.getParent();
                // A null or non-ViewGroup parent ends the chain without reaching from, and this is
                // reported through LogEx and AssertEx.
                if (vp != null && vp instanceof ViewGroup) {
                    viewCur = (ViewGroup) vp;
                } else {
                    LogEx.e("", "from view: " + from + ", target view: " + to);
                    AssertEx.logic("the from view is not the ancestor of the target view", false);
                    viewCur = null;
                }
                continue;
            }
        }
    }

    /**
     * Mirror of convertViewCoordinate_down: the same walk from the descendant from up to the
     * ancestor to, but the sum is added, which maps a point in from's space into to's space. The
     * earlier example run this way turns x 15 into 20.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Point convertViewCoordinate_up(Point origin, View from, ViewGroup to) {
        AssertEx.logic(origin != null);
        AssertEx.logic(from != null);
        AssertEx.logic(to != null);

        int offsetLeft = 0;
        int offsetTop = 0;
        View viewCur = from;
        while (true) {
            offsetLeft += -viewCur.getScrollX();
            offsetTop += -viewCur.getScrollY();

            if (viewCur == to) {
                Point result = new Point(origin);
                result.offset(offsetLeft, offsetTop);
                return result;
            } else {
                offsetLeft += viewCur.getLeft();
                offsetTop += viewCur.getTop();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    offsetLeft += viewCur.getTranslationX();
                    offsetTop += viewCur.getTranslationY();
                }

                ViewParent vp = viewCur.getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    viewCur = (ViewGroup) vp;
                } else {
                    LogEx.e("", "from view: " + from + ", target view: " + to);
                    AssertEx.logic("the target view is not the ancestor of the from view", false);
                    viewCur = null;
                }
                continue;
            }
        }
    }

    /**
     * Only the top-left corner goes through the point conversion; width and height are copied, so
     * the result is a translated rectangle of the same size.
     */
    public static Rect convertViewRect_down(Rect origin, ViewGroup from, View to) {
        AssertEx.logic(origin != null);
        AssertEx.logic(from != null);
        AssertEx.logic(to != null);

        Rect result = new Rect();
        Point resultLeftTop = convertViewCoordinate_down(new Point(origin.left, origin.top), from, to);
        result.left = resultLeftTop.x;
        result.top = resultLeftTop.y;
        result.right = result.left + origin.width();
        result.bottom = result.top + origin.height();
        return result;
    }

    /**
     * Upward counterpart of convertViewRect_down: the size is kept and only the corner moves.
     */
    public static Rect convertViewRect_up(Rect origin, View from, ViewGroup to) {
        AssertEx.logic(origin != null);
        AssertEx.logic(from != null);
        AssertEx.logic(to != null);

        Rect result = new Rect();
        Point resultLeftTop = convertViewCoordinate_up(new Point(origin.left, origin.top), from, to);
        result.left = resultLeftTop.x;
        result.top = resultLeftTop.y;
        result.right = result.left + origin.width();
        result.bottom = result.top + origin.height();
        return result;
    }

    /**
     * Builds a compact log label. A view with an id gives e.g. [Button:ok] from its resource entry
     * name. A view whose id is -1 (View.NO_ID) gives [TextView:idx=2] from its index in a
     * ViewGroup parent, or [View:NO_ID] with no such parent. A null view gives [Null].
     */
    public static String easyViewStr(View view) {
        String str;
        if (null == view) {
            str = "[Null]";
        } else {
            String viewId;
            if (-1 == view.getId()) {
                ViewParent parent = view.getParent();
                if (null != parent && parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    int idx = viewGroup.indexOfChild(view);
                    viewId = "idx=" + idx;
                } else {
                    viewId = "NO_ID";
                }
            } else {
                viewId = view.getResources().getResourceEntryName(view.getId());
            }

            str = String.format(Locale.US, "[%s:%s]", view.getClass().getSimpleName(), viewId);
        }
        return str;
    }

    /**
     * Returns true when possibleParent is view itself or any ancestor of it. The walk stops with
     * false at the first parent that is not a ViewGroup, and a null parent counts as one because
     * instanceof fails on null.
     */
    public static boolean isChildOf(View view, ViewGroup possibleParent) {
        AssertEx.logic(view != null);
        AssertEx.logic(possibleParent != null);

        View cur = view;
        while (true) {
            if (cur == possibleParent) {
                return true;
            } else {
                ViewParent parent = cur.getParent();
                if (parent instanceof ViewGroup) {
                    cur = (View) parent;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * In pre-order the root is processed before its descendants, in post-order after them;
     * traverseViewTree_recur handles everything below the root.
     */
    public static void traverseViewTree(ViewGroup viewRoot, boolean preOrder, ITraverseViewTreeProcessor processor, Object obj) {
        if (preOrder) {
            processor.processTraversedView(viewRoot, obj);
        }
        traverseViewTree_recur(viewRoot, preOrder, processor, obj);
        if (!preOrder) {
            processor.processTraversedView(viewRoot, obj);
        }
    }

    /**
     * Visits children in index order and recurses into nested ViewGroups; obj is passed through
     * unchanged to every call.
     */
    private static void traverseViewTree_recur(ViewGroup viewRoot, boolean preOrder, ITraverseViewTreeProcessor processor, Object obj) {
        AssertEx.logic(viewRoot != null);
        AssertEx.logic(processor != null);

        int childCount = viewRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View viewChild = viewRoot.getChildAt(i);

            if (preOrder) {
                processor.processTraversedView(viewChild, obj);
            }
            if (viewChild instanceof ViewGroup) {
                traverseViewTree_recur((ViewGroup) viewChild, preOrder, processor, obj);
            }
            if (!preOrder) {
                processor.processTraversedView(viewChild, obj);
            }
        }
    }

    /**
     * 遍历树回调接口
     */

    public interface ITraverseViewTreeProcessor {
        /**
         * Called for each visited view, the root included, with the obj given to traverseViewTree.
         */
        void processTraversedView(View view, Object obj);
    }

}
