/*
 * Callback for when an animation finishes.
 */
package com.belnelia.ffk.view.downloadbtn;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
