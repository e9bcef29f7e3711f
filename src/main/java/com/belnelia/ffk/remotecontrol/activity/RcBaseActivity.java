/*
 * Gives its activities a base that routes the back key and saved state through every BaseFragment
 * in the fragment tree, descending into child fragment managers. traverseFragmentTree walks the
 * tree and hands each BaseFragment to a processor object. With the OR strategy the walk stops at
 * the first fragment that reports success, and with ALL it visits them all. onSaveInstanceState
 * collects fragment state into one nested Bundle, and onCreate reads it back into
 * mFragmentSavedStat, which is exposed through fragmentSavedStat().
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnelia.ffk.remotecontrol.panel.BaseFragment;
import com.belnelia.ffk.remotecontrol.util.AppCfgs;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

import java.util.List;

public class RcBaseActivity extends FragmentActivity {

    /**
     * OR stops the walk at the first processor that returns true; ALL visits every fragment and
     * only records whether any returned true.
     */
    private enum TraverseStrategy {
        ALL,
        OR
    }

    private interface ITraverseFragmentTreeProcessor {
        /**
         * @return true if successfully processed the traversed item, otherwise
         * return false;
         */
        boolean processTraversedFragment(BaseFragment f, Object userData);
    }

    /**
     * Key under which the combined fragment Bundle is nested inside the activity's own saved
     * state.
     */
    private static final String EXTRA_FRAGMENT_SAVED_STAT = "lego_fragment_saved_stat";

    /**
     * Set in onCreate to the restored Bundle, or to a new empty one when nothing was saved, so
     * from onCreate on it is never null.
     */
    private Bundle mFragmentSavedStat;

    private String tag() {
        return LogEx.tag(this);
    }

    @NonNull
    public Bundle fragmentSavedStat() {
        return mFragmentSavedStat;
    }

    /**
     * Unspecified (free rotation) when the ALLOW_SCREEN_ROTATION config flag is true, otherwise
     * locked to portrait.
     */
    protected int getScreenOrient() {
        if (AppCfgs.getInst().getBoolean(AppCfgs.AppCfgKey.ALLOW_SCREEN_ROTATION))
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        else
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    protected boolean ignoreRacctReq() {
        return false;
    }

    /**
     * The walk uses OR, so exactly one fragment at most consumes the key, and the first in manager
     * order with a parent before its children wins.
     */
    @Override
    public void onBackPressed() {
        LogEx.i(tag(), "hit, " + getClass().getSimpleName());
        // trace every fragment of current activity, we jumper out of the
        // traverse ladder
        // if anyone of the fragment could handle the back-key event
        if (!traverseFragmentTree(getSupportFragmentManager(), mProcessor_onBackPressed, TraverseStrategy.OR,
                null)) {
            // Reached only when no resumed BaseFragment returned true, so default activity back
            // handling runs.
            super.onBackPressed();
            LogEx.d(tag(), "handled by system");
        }
    }

    /**
     * For example, if a resumed fragment A handles back and has a child B, A returns true, the OR
     * walk breaks, and B is never asked.
     */
    private ITraverseFragmentTreeProcessor mProcessor_onBackPressed = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment f, Object userData) {
            AssertEx.logic(f != null);

            boolean ret = false;

            // only when the fragment is visible to user that we actually
            // notify it to take back-key event
            if (f.isResumed() && f.onBackPressed()) {
                // The && short-circuits, so a fragment that is not resumed never has its
                // onBackPressed called.
                ret = true;
                LogEx.d(tag(), "onBackPressed handled by: " + f);
            }

            return ret;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFragmentSavedStat = savedInstanceState.getBundle(EXTRA_FRAGMENT_SAVED_STAT);
        } else {
            mFragmentSavedStat = null;
        }

        // Covers both a first launch and a saved state that held no fragment Bundle, since
        // onSaveInstanceState only writes the key when something was saved.
        if (mFragmentSavedStat == null) {
            mFragmentSavedStat = new Bundle();
        }

        super.onCreate(savedInstanceState);

        LogEx.i(tag(), "hit, " + getClass().getSimpleName());

        if (getScreenOrient() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        }

        if (ignoreRacctReq()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogEx.i(tag(), "hit, " + getClass().getSimpleName());
    }

    /**
     * Every BaseFragment writes into one shared Bundle, so fragments that use the same key
     * overwrite each other, and the last one visited wins.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle bundle = new Bundle();
        traverseFragmentTree(getSupportFragmentManager(), mProcessor_onSaveStat, TraverseStrategy.ALL, bundle);

        // Nothing is written when no fragment saved anything; onCreate then falls back to an empty
        // Bundle.
        if (!bundle.isEmpty()) {
            outState.putBundle(EXTRA_FRAGMENT_SAVED_STAT, bundle);
        }
    }

    /**
     * Always returns true, but under the ALL strategy that only sets the walk's result and does
     * not stop it.
     */
    private ITraverseFragmentTreeProcessor mProcessor_onSaveStat = new ITraverseFragmentTreeProcessor() {
        @Override
        public boolean processTraversedFragment(BaseFragment f, Object userData) {
            AssertEx.logic(f != null);

            Bundle bundle = (Bundle) userData;
            AssertEx.logic(bundle != null);

            f.onSaveStateToActivity(bundle);
            return true;
        }
    };

    /**
     * Pre-order depth-first walk that returns true if any processor call, at this level or below,
     * returned true.
     */
    private boolean traverseFragmentTree(FragmentManager fm, ITraverseFragmentTreeProcessor processor,
                                         TraverseStrategy strategy, Object userData) {
        AssertEx.logic(fm != null);
        AssertEx.logic(processor != null);
        AssertEx.logic(strategy != null);

        boolean ret = false;

        // for each fragment
        List<Fragment> fragmentList = fm.getFragments();

        if (fragmentList != null) {
            // Loops over an array copy, so changes to the manager's list made by a processor do
            // not disturb this loop.
            for (Object item : fragmentList.toArray()) {
                if (item != null) {
                    Fragment f = (Fragment) item;

                    // step 1. process traversed fragment
                    if (f instanceof BaseFragment) {
                        // Only BaseFragment instances are processed, but every non-null fragment
                        // still has its children walked in the next step.
                        if (processor.processTraversedFragment((BaseFragment) f, userData)) {
                            ret = true;

                            // jumper out of the traverse ladder once we
                            // successfully handled the item
                            if (TraverseStrategy.OR == strategy) {
                                break;
                            }
                        }
                    }

                    // step 2. then, traverse the fragments in current
                    // fragment's child-fragment-manager
                    if (traverseFragmentTree(f.getChildFragmentManager(), processor, strategy, userData)) {
                        // A child subtree that succeeded also stops an OR walk here, so later
                        // siblings at this level are skipped.
                        ret = true;

                        // jumper out of the traverse ladder once we
                        // successfully
                        // handled the item
                        if (TraverseStrategy.OR == strategy) {
                            break;
                        }
                    }
                }
            }
        }

        return ret;
    }
}
