/*
 * Request callback base whose four hooks are all empty, so a subclass overrides only the events it
 * needs.
 */
package com.belnelia.transport.framework;

import com.belnelia.transport.framework.util.SKError;

public abstract class RequestListener {

	public void onStart(){};
	public void onError(SKError error){};
	public void onComplete(BaseJsonBean baseJsonBean){};
	public void onCache(BaseJsonBean cachedBean){};

}
