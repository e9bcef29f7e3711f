/*
 * Sends one call to the shared DLNA media controller on a background thread. setMethod finds a
 * public controller method by reflection, using its name and the runtime classes of the given
 * arguments, and stores both the method and the arguments. postAction then starts an AsyncTask:
 * doInBackground invokes the stored method, and onPostExecute reduces the result to a Boolean for
 * the listener. One instance holds the method, arguments, context and listener between calls, so
 * setMethod must come before postAction, and setContext must have been called or postAction does
 * nothing.
 */
package com.galtedex.dlna.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belnelia.transport.framework.util.SKToast;

import java.lang.reflect.Method;

import org.cybergarage.upnp.std.av.controller.MediaController;

public class RendererActionPoster {
	private static final String TAG = RendererActionPoster.class.getName();
	private static final boolean DEBUG = true;
	private static final int MAX_PARAMETER = 5;
	/**
	 * Fetched once, when the instance is built; after delListener clears the instance, the next
	 * getInstance fetches it again.
	 */
	private MediaController controller = DlnaManager.getInstance().getMediaController();
	private static RendererActionPoster instance = null;
	private ActionPostTask actionPostTask;
	private Context context;
	
	//传递参数
	private Object[] parameter = new Object[MAX_PARAMETER]; //参数数组
	/**
	 * Chooses which invoke arity post uses; array slots past this count may keep arguments from
	 * earlier calls, but they are not passed.
	 */
	private int parameterCount; //参数个数
	/**
	 * Null after a failed lookup; post then fails inside its catch and returns null.
	 */
	private Method method; //方法
	
	public ActionFinishedListener listener;
	
	public interface ActionFinishedListener{
		public void onActionDone(Object result);
	}
	
	private RendererActionPoster(){
		
	}
	
	public static RendererActionPoster getInstance(){
		if(instance == null){
			instance = new RendererActionPoster();
		}
		return instance;
	}
	
	public void setContext(Context context){
		this.context = context;
	}

	public void delContext() {
		this.context = null;
	}
	
	public void delListener() {
		this.listener = null;
		// Clearing the instance makes the next getInstance build a new poster, so context, method
		// and arguments set earlier are lost.
		instance = null;
	}
	/**
	 * Parameter types must match each argument's runtime class exactly: passing 3 gives
	 * Integer.class, which getMethod does not match to a method declared with int.
	 */
	public void setMethod(String methodName,Object... params){
		this.parameterCount = params.length;
		if(parameterCount > MAX_PARAMETER)
			throw new IllegalArgumentException();
		for(int i = 0; i < parameterCount; i++){
			parameter[i] = params[i];
		}
		try {
			switch (parameterCount) {
			case 0:
				method = controller.getClass().getMethod(methodName);
				break;
			case 1:
				method = controller.getClass().getMethod(methodName,parameter[0].getClass());
				break;
			case 2:
				method = controller.getClass().getMethod(methodName,parameter[0].getClass(),parameter[1].getClass());
				break;
			case 3:
				method = controller.getClass().getMethod(methodName,parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass());
				break;
			case 4:
				method = controller.getClass().getMethod(methodName,parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass(),
						parameter[3].getClass());
				break;
			case 5:
				method = controller.getClass().getMethod(methodName,parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass(),
						parameter[3].getClass(),parameter[4].getClass());
				break;
			default:
				method = null;
				break;
			}
		} catch (NoSuchMethodException e) {
			if(DEBUG) e.printStackTrace();
			method = null;
		} catch (NullPointerException e) {
			if(DEBUG) e.printStackTrace();
			method = null;
		}
		
	}
	
	/**
	 * A call with no context is ignored. Otherwise an unfinished earlier task is cancelled first,
	 * so AsyncTask skips that task's onPostExecute and only the latest result reaches the
	 * listener.
	 */
	public void postAction(ActionFinishedListener listenerl){
		if(context != null){
			cancel_task();
			actionPostTask = new ActionPostTask();
			this.listener = listenerl;
			actionPostTask.execute();
		}
	}
	/**
	 * 取消正在进行的异步任务
	 */
	private void cancel_task(){
		if(actionPostTask != null && actionPostTask.getStatus() != AsyncTask.Status.FINISHED){
			actionPostTask.cancel(true);
		}
	}
	
	/**
	 * 根据已有条件向Dlna渲染器提交动作
	 */
	private Object post(){
		Object ret = null;
		try {
			// post reads the fields at the time it runs, so a setMethod made after postAction
			// changes what a pending task invokes; any exception yields null.
			switch (parameterCount) {
			case 0: 
				ret = method.invoke(controller);
				break;
			case 1:
				ret = method.invoke(controller,parameter[0]);
				break;
			case 2:
				ret = method.invoke(controller,parameter[0],parameter[1]);
				break;
			case 3:
				ret = method.invoke(controller,parameter[0],parameter[1],parameter[2]);
				break;
			case 4:
				ret = method.invoke(controller,parameter[0],parameter[1],parameter[2],parameter[3]);
				break;
			case 5:
				ret = method.invoke(controller,parameter[0],parameter[1],parameter[2],parameter[3],parameter[4]);
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			if(DEBUG) e.printStackTrace();
		} 
		return ret;
	}
	
	/**
	 * 后台异步任务
	 * @see android.os.AsyncTask
	 */
	private class ActionPostTask extends AsyncTask<Void,Void,Object>{

		@Override
		protected Object doInBackground(Void... arg0) {
			return post();
		}
		
		//判断动作返回结果，并提示用户
		@Override
		protected void onPostExecute(Object result) {
			
			// A null result shows an "error" toast and reports false, and a void method's invoke
			// also returns null; a boolean method that returned false reports false only while a
			// context is set; every other result reports true.
			boolean dlnaResult = true;
			if(result == null){
				if(context != null)
					SKToast.makeTextShort(context, "error");
				dlnaResult = false;
			}
			else if (method.getReturnType().equals(boolean.class)){
				if ((Boolean) result == false){
					if(context != null){
						if(DEBUG)
							Log.i(TAG,"There is something wrong with wifi !!!");
						dlnaResult = false;
					}
				}
			}
			if(listener != null){
				listener.onActionDone(dlnaResult);
			}
		}

	}
}
