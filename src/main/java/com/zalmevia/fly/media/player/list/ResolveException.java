/*
 * Checked exception for resolve failures, built empty, with a message, or wrapping a cause.
 */
package com.zalmevia.fly.media.player.list;

public class ResolveException extends Exception {

	private static final long serialVersionUID = 3248193422630584719L;

	public ResolveException() {
		
	}
	public ResolveException(String detailMessage) {
		super(detailMessage);
	}
	
	public ResolveException(Throwable cause) {
		super(cause);
	}

}
