/*
 * Holds the pull-to-refresh log tag and a no-op deprecation hook.
 */
package com.pulltorefresh.internal;

public class Utils {
	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
	}
}
