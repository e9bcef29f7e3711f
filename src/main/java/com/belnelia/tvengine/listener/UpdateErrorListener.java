package com.belnelia.tvengine.listener;

public interface UpdateErrorListener {
	 /**
	  * Error codes passed to onError; only these two values are declared here.
	  */
	 public static final int CODE_TIMEOUT =0;
	 public static final int CODE_FORCE_UPDATE =1;
	 
	 public void onError(int code);
}
