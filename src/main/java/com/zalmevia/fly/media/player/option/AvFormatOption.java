/*
 * Contract for one format option, exposed as a name string and a value string.
 */
package com.zalmevia.fly.media.player.option;

public interface AvFormatOption {
	public abstract String getName();

	public abstract String getValue();
}
