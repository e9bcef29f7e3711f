/*
 * Single-method callback interface whose create receives the SwipeMenu being built.
 */
package com.pulltorefresh.swipemenu;

/**
 * 对划出的menu进行创建的接口
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
