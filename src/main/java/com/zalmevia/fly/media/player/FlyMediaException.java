/*
 * Checked exception with only a no-argument constructor, so no message.
 */
package com.zalmevia.fly.media.player;

public class FlyMediaException extends Exception {
	private static final long serialVersionUID = 7234796519009099506L;
	
	public FlyMediaException() {
	}



}
