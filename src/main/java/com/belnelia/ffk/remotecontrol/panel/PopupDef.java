/*
 * Shared definitions for popups: the state values PopupBase moves through, the cancel callback,
 * and the reason a popup closed, wrapped in a parameter object with free fields for extra results.
 */
package com.belnelia.ffk.remotecontrol.panel;

@SuppressWarnings("UnusedDeclaration")
public class PopupDef {

	public enum PopupStat {
		IDLE, READY, SHOW, PopupStat,
	}

	public interface IPopupCancelEvtListener {
		void onPopupCancelEvt();
	}

	public enum PopupDismissReason {
		CANCELLED, NORMAL,
	}

	/**
	 * Built only through createCancelled or createNormal. str, arg1, arg2 and obj start unset for
	 * the dismissing code to fill, and toString shows only the reason.
	 */
	public static class PopupDismissParam {
		private PopupDismissReason mReason;
		public String str;
		public int arg1;
		public int arg2;
		public Object obj;

		public String toString() {
			return "[dismiss reason: " + mReason + "]";
		}

		private PopupDismissParam(PopupDismissReason reason) {
			super();
			this.mReason = reason;
		}

		public static PopupDismissParam createCancelled() {
			return new PopupDismissParam(PopupDismissReason.CANCELLED);
		}

		public static PopupDismissParam createNormal() {
			return new PopupDismissParam(PopupDismissReason.NORMAL);
		}

		public PopupDismissReason getReason() {
			return mReason;
		}

		public boolean isNormalDismiss() {
			return PopupDismissReason.NORMAL == mReason;
		}
	}
}
