/*
 * Tracks a fragment's lifecycle in a FragmentStat field and relays lifecycle steps to the views in
 * its layout that implement IFragmentEvtListener. onViewCreated and onResume walk the view tree
 * parents-first, while onPause and onDestroyView walk it children-first in reverse child order, so
 * teardown mirrors setup. activity(), view() and getArgumentsEx assert that the fragment is in a
 * state where what they return exists. onDestroyView moves the stat back before notifying views,
 * and mIsViewDestroyedStat lets view() keep working during that last walk.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.remotecontrol.activity.RcBaseActivity;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.util.ViewUtil;

public class BaseFragment extends Fragment {

    /**
     * Current lifecycle step; each callback moves it forward, or back to the step before the one
     * being undone.
     */
    private UiAppDef.FragmentStat mStat = UiAppDef.FragmentStat.IDLE;
    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onViewCreated = new ViewCreatedProcessor(this);
    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onDestroyView = new DestroyViewProcessor(this);
    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onResume = new ResumeProcessor(this);
    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onPause = new PauseProcessor(this);
    private ViewUtil.ITraverseViewTreeProcessor mProcessor_onSaveState = new SaveStateProcessor(this);
    /**
     * True from onDestroyView until the next onViewCreated or onDestroy; it lets view() succeed
     * even though the stat has been moved back.
     */
    private boolean mIsViewDestroyedStat;

    /**
     * Valid only while the stat reports an attached activity; the cast assumes the host extends
     * RcBaseActivity.
     */
    @NonNull
    public RcBaseActivity activity() {
        AssertEx.logic("did't have activity at stat: " + stat(), stat().isActivityAttached());

        return (RcBaseActivity) getActivity();
    }

    /**
     * With isCreate true, this must be called before onCreate, and it installs an empty Bundle as
     * the arguments when none exist so later writes are kept. With isCreate false, a missing
     * Bundle is replaced by a new one that is not stored, so writes to it are lost.
     */
    @NonNull
    public Bundle getArgumentsEx(boolean isCreate) {
	    Bundle data;
	    if (isCreate) {
	        AssertEx.logic("cannot access at runtime stat: " + mStat, !mStat.isCreated());

            data = getArguments();
            if (data == null) {
                data = new Bundle();
                setArguments(data);
            }
        } else {
	        data = getArguments();
	        if (data == null) {
	            data = new Bundle();
            }
        }

        return data;
    }

    /**
     * Returns false, so the back press is not consumed unless a subclass overrides this.
     */
    public boolean onBackPressed() {
        boolean isConsumed = false;
        return isConsumed;
    }

    @Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);

        mStat = UiAppDef.FragmentStat.ATTACHED;
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        mStat = UiAppDef.FragmentStat.CREATED;
    }

    @Nullable
    @Override
    public View getView() {
        View rootView = super.getView();
        if (rootView != null) {
            // Any root the framework returns must pass isRootView; a null root is returned as is.
            AssertEx.logic("invalid root view flag: " + this.getClass(), isRootView(rootView));
        }

        return rootView;
    }

    @Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Cleared before the super call so a view recreated after onDestroyView starts outside the
		// destroyed state.
		mIsViewDestroyedStat = false;
		super.onViewCreated(view, savedInstanceState);

        LogEx.d(tag(), "hit: " + getClass().getSimpleName());

        setRootViewFlag(view);
        mStat = UiAppDef.FragmentStat.VIEW_CREATED;
        // Pre-order: the root and each parent get onFragmentViewCreated before their children.
        traverseViewTree(view(), true, mProcessor_onViewCreated, null);
	}

	@Override
	public void onResume() {
	    super.onResume();

        LogEx.d(tag(), "hit: " + getClass().getSimpleName());

        mStat = UiAppDef.FragmentStat.RESUMED;
        traverseViewTree(view(), true, mProcessor_onResume, null);
	}

	@Override
	public void onPause() {
	    super.onPause();

        LogEx.d(tag(), "hit: " + getClass().getSimpleName());

        // Steps back to the state that precedes RESUMED in FragmentStat's order.
        mStat = UiAppDef.FragmentStat.RESUMED.prevStat();
        // Post-order, last child first, so listeners pause in the reverse of the order in which
        // they resumed.
        traverseViewTree(view(), false, mProcessor_onPause, null);
	}


	@Override
	public void onDestroyView() {
	    super.onDestroyView();

	    LogEx.d(tag(), "hit: " + getClass().getSimpleName());

        mStat = UiAppDef.FragmentStat.VIEW_CREATED.prevStat();

        // A second onDestroyView with no onViewCreated in between fails here.
        AssertEx.logic(!mIsViewDestroyedStat);
        // Set before the traversal so that view() can still return the root even if the lowered
        // stat no longer reports a view.
        mIsViewDestroyedStat = true;

        traverseViewTree(view(), false, mProcessor_onDestroyView, null);
    }

	@Override
	public void onDestroy() {
	    // Ends the destroyed-view window; after this, view() again requires a stat that has a
	    // view.
	    mIsViewDestroyedStat = false;
	    super.onDestroy();
	    mStat = UiAppDef.FragmentStat.CREATED.prevStat();
	}

    @Override
    public void onDetach() {
        super.onDetach();
        mStat = UiAppDef.FragmentStat.ATTACHED.prevStat();
    }

	/**
	 * Walks the views only while the stat reports a view, passing outState to each one; otherwise
	 * outState is left untouched.
	 */
	public void onSaveStateToActivity(@NonNull Bundle outState) {
	    LogEx.d(tag(), "hit: " + getClass().getSimpleName() + ", stat: " + stat());

        if (stat().haveView()) {
            traverseViewTree(view(), true, mProcessor_onSaveState, outState);
        }
    }

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * Each processor below forwards one lifecycle event to a view that implements
     * IFragmentEvtListener and ignores all other views.
     */
    class PauseProcessor implements ViewUtil.ITraverseViewTreeProcessor {
        private BaseFragment fragment;

        PauseProcessor(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void processTraversedView(View view, Object stateObj) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                UiAppDef.IFragmentEvtListener listener = ((UiAppDef.IFragmentEvtListener) view);
                listener.onFragmentPause(fragment);
            }
        }
    }

    class ResumeProcessor implements ViewUtil.ITraverseViewTreeProcessor {
        private BaseFragment fragment;

        ResumeProcessor(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void processTraversedView(View view, Object stateObj) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                UiAppDef.IFragmentEvtListener listener = ((UiAppDef.IFragmentEvtListener) view);
                listener.onFragmentResume(fragment);
            }
        }
    }

    class DestroyViewProcessor implements ViewUtil.ITraverseViewTreeProcessor {
        private BaseFragment fragment;

        DestroyViewProcessor(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void processTraversedView(View view, Object stateObj) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                UiAppDef.IFragmentEvtListener listener = ((UiAppDef.IFragmentEvtListener) view);
                listener.onFragmentDestroyView(fragment);
            }
        }
    }

    class ViewCreatedProcessor implements ViewUtil.ITraverseViewTreeProcessor {
        private BaseFragment fragment;

        ViewCreatedProcessor(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void processTraversedView(View view, Object stateObj) {
            if (view instanceof UiAppDef.IFragmentEvtListener) {
                UiAppDef.IFragmentEvtListener listener = ((UiAppDef.IFragmentEvtListener) view);
                listener.onFragmentViewCreated(fragment);
            }
        }
    }

    class SaveStateProcessor implements ViewUtil.ITraverseViewTreeProcessor {
        private BaseFragment fragment;

        SaveStateProcessor(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void processTraversedView(View view, Object stateObj) {
        }
    }

    private static void setRootViewFlag(View view) {
        AssertEx.logic(view != null);
    }

    private static boolean isRootView(View view) {
        AssertEx.logic(view != null);

        return Boolean.TRUE;
    }

    /**
     * Visits rootView before its descendants in pre-order and after them in post-order, and
     * traverseViewTree_recur handles the descendants. For a root R with children A (holding B and
     * C) and D, pre-order visits R, A, B, C, D and post-order visits D, C, B, A, R, apart from
     * children skipped as roots.
     */
    private void traverseViewTree(View rootView, boolean isPreOrder, ViewUtil.ITraverseViewTreeProcessor processor,
            Object stateObj) {
	    AssertEx.logic(rootView != null);
	    AssertEx.logic(processor != null);

        if (isPreOrder) {
	        processor.processTraversedView(rootView, stateObj);
        }

        if (rootView instanceof ViewGroup) {
	        ViewGroup vg = (ViewGroup) rootView;
	        traverseViewTree_recur(vg, isPreOrder, processor, stateObj);
        }

        if (!isPreOrder) {
	        processor.processTraversedView(rootView, stateObj);
	    }
    }
    
    
    private void traverseViewTree_recur(ViewGroup vg, boolean isPreOrder, ViewUtil.ITraverseViewTreeProcessor processor,
            Object stateObj) {
        
        AssertEx.logic(vg != null);
        AssertEx.logic(processor != null);
        
        if (isPreOrder) {

            for (int inx = 0; inx < vg.getChildCount(); inx++) {
                View child = vg.getChildAt(inx);

                // A child reported as a root view is skipped together with its whole subtree.
                if (isRootView(child)) {
                    continue;
                }

                processor.processTraversedView(child, stateObj);

                if (child instanceof ViewGroup) {
                    ViewGroup childVg = (ViewGroup) child;
                    traverseViewTree_recur(childVg, isPreOrder, processor, stateObj);
                }
            }
        } else {
            // Walks the children from last to first and processes each one after its subtree,
            // which gives the reverse of the pre-order sequence.
            for (int inx = vg.getChildCount() - 1; inx >= 0; inx--) {
                View child = vg.getChildAt(inx);

                if (isRootView(child)) {
                    continue;
                }

                if (child instanceof ViewGroup) {
                    ViewGroup childVg = (ViewGroup) child;
                    traverseViewTree_recur(childVg, isPreOrder, processor, stateObj);
                }

                processor.processTraversedView(child, stateObj);
            }
        }
    }

    @NonNull
    public UiAppDef.FragmentStat stat() {
        return mStat;
    }

    @NonNull
    public View view() {
        return view(View.class);
    }

    @NonNull
    public <T extends View> T view(Class<T> viewClass) {
        // Allowed while the stat reports a view, or during onDestroyView's walk when
        // mIsViewDestroyedStat is set. The cast to T is unchecked, so a wrong class fails only
        // where the result is used.
        AssertEx.logic("did't have view at stat: " + stat(), stat().haveView() || mIsViewDestroyedStat);

        View view = getView();

        AssertEx.logic(view != null);
        return (T) view;
    }

}
