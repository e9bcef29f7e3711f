/*
 * Provides two assertion levels. A logic failure logs an error naming the failing caller, adds a
 * stack trace, then throws through JUnit unless crashing has been turned off. A warn failure only
 * logs.
 */
package com.belnelia.ffk.remotecontrol.util;

import junit.framework.Assert;

public class AssertEx {

	// 没add消息的话显示这个
	private static final String EMPTY_ASSERT_MESSAGE = "[empty]";

	// /////////////////////LOGIC/////////////////////
	public static void logic(final boolean expr) {
		if (!expr) {
			logic_fail(EMPTY_ASSERT_MESSAGE);
		}
	}

	public static void logic(final String message, final boolean expr) {
		if (!expr) {
			logic_fail(message);
		}
	}

	private static void logic_fail(final String message) {
		final StringBuilder log = new StringBuilder();
		// getCaller(1) skips this method's own frame, so the reported location is the code that
		// called logic.
		log.append("LOGIC ASSERT FAILED in " + LogEx.getCaller(1)); // 调用这个函数的
		log.append(", msg: " + message);
		if (mAllowCrash) {
			log.append("(will crash)");
		} else {
			log.append("(will NOT crash)");
		}

		final String msg = log.toString();

		LogEx.e("", msg);
		LogEx.printStackTrace(msg);

		if (mAllowCrash) {
			// Assert.fail throws, so the statement after the caller's assert is not reached.
			Assert.fail(msg);
		}
	}

	public static void setAllowCrash(final boolean allowCrash) {
		mAllowCrash = allowCrash;
	}

	/**
	 * 默认逻辑assert将导致crash
	 */
	private static boolean mAllowCrash = true;

	// /////////////////////WARN/////////////////////
	public static void warn(final boolean expr) {
		if (!expr) {
			warn_fail(EMPTY_ASSERT_MESSAGE);
		}
	}

	public static void warn(final String message, final boolean expr) {
		if (!expr) {
			warn_fail(message);
		}
	}

	private static void warn_fail(final String message) {
		final StringBuilder log = new StringBuilder();
		log.append("WARN ASSERT FAILED in " + LogEx.getCaller(1)); // 调用这个函数的
		log.append(", msg: " + message);

		final String msg = log.toString();
		// The message is written ten times at warn level, then once more with a stack trace; no
		// exception is thrown.
		for (int i = 0; i < 10; i++) {
			LogEx.w("", msg);
		}
		LogEx.printStackTrace(msg);
	}

	private String tag() {
		return LogEx.tag(this);
	}
}
