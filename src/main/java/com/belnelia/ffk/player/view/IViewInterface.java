/*
 * Declares immediate and animated showing and hiding, plus a visibility query.
 */
package com.belnelia.ffk.player.view;

public interface IViewInterface {
	public void animateShow();

	public void show();

	public void animateHide();

	public void hide();

	public boolean isVisible();
}
