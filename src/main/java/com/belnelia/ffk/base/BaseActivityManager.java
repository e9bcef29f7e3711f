package com.belnelia.ffk.base;

import java.util.Stack;

/**
 * Keeps the stack of open activities: BaseActivity pushes itself in onCreate and pops itself
 * when it goes back or is destroyed.
 */
public class BaseActivityManager {

	private static BaseActivityManager instance;
	private final Stack<BaseActivity> activityStack = new Stack<BaseActivity>();

	private BaseActivityManager() {
	}

	public static synchronized BaseActivityManager getScreenManager() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public void pushActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	/** Popping an activity that is no longer on the stack does nothing. */
	public void popActivity(BaseActivity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}
}
