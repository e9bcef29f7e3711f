/*
 * Callback contract for position clicks, long clicks and selection-count changes.
 */
package com.belnelia.ffk.usercenter;

public interface OnSelectedChangeListener {
    public void onItemClick(int position);
    public void onItemLongClick(int position);
    public void onSelectedChange(int count);
}
