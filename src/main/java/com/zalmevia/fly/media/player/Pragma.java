/*
 * Compile-time flag holder; ENABLE_VERBOSE is always true.
 */
package com.zalmevia.fly.media.player;

public class Pragma {
	public static final boolean ENABLE_VERBOSE = true;
}
