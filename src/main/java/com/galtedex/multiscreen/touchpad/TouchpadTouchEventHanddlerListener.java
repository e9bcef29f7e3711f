/*
 * Turns touch strokes on a view into key events sent to a Device: a tap becomes DPAD_CENTER, a
 * mainly straight swipe a DPAD direction, and a stroke with exactly one reversal that ends lower
 * than it began becomes BACK. DOWN records the start point, each MOVE tracks per-axis direction,
 * counts reversals and reclassifies the stroke with init_command, and UP sends the result through
 * reponse_command and resets all shared state. A stroke still moving 1000 ms after DOWN becomes a
 * long press, sent as a press on that MOVE and a release on UP or CANCEL. An optional indicator
 * view follows the finger.
 */
package com.galtedex.multiscreen.touchpad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galtedex.dlna.device.Device;
import com.belnelia.util.log.SKLog;

public class TouchpadTouchEventHanddlerListener implements View.OnTouchListener {

    private final static String TAG = TouchpadTouchEventHanddlerListener.class.getName();
    private final static boolean DEBUG = true;
    
    /**
     * Milliseconds after DOWN beyond which a MOVE starts a long press.
     */
    private static final long INTERVAL_TIME = 1000;
    /**
     * Pixel thresholds: 30 for BACK's offsets, 20 minimum swipe travel, 15 both as the minimum
     * step before an axis direction updates and as the lead one axis needs over the other, 10 as
     * the tap radius.
     */
    private static final int MIN_SLIDE_BACK_GAP = 30;
    private static final int MIN_SLIDE_DISTANCE = 20;
    private static final int MIN_SLIDE_GAP = 15;
    private static final int MIN_CLICK_GAP = 10;
    
    /**
     * Per-axis direction states from operate_distance; -1 in x_state or y_state means no step
     * counted yet.
     */
    private static final int SLIDE_POINT_UP = 0;
    private static final int SLIDE_POINT_DOWN = 1;
    private static final int SLIDE_POINT_PAUSE = 2;
    
    /**
     * Values of slide_cmd; -1 means nothing to send.
     */
    private static final int CMD_SLIDE_UP = 0;
    private static final int CMD_SLIDE_DOWN = 1;
    private static final int CMD_SLIDE_LEFT = 2;
    private static final int CMD_SLIDE_RIGHT = 3;
    private static final int CMD_SLIDE_BACK = 4;
    private static final int CMD_SLIDE_CLICK =5;
 
    private Device mDevice;
    private Context mContext;
    
    private View mView;
    private Point downPoint = new Point();
    private Point movePoint = new Point();
    private Point lastPoint = new Point();
    /**
     * Position at the first MOVE after the first reversal, used by the BACK test.
     */
    private Point inflexPoint = new Point();
    /**
     * True from DOWN until reset, or until a second reversal abandons the stroke.
     */
    private boolean command_available = false;
    /**
     * Set when a long press starts; reponse_command then suppresses BACK and CLICK.
     */
    private boolean command_timeout = false;
    /**
     * Reversals counted on either axis.
     */
    private int inflexion_num = 0;
    private int slide_cmd = -1;
    private float x_distance = 0.0F;
    private float y_distance = 0.0F;
    private int x_state = -1;
    private int y_state = -1;
    private long last_move_time = 0;
    private boolean isLongPress = false;
	// -1: plain key press, 1: long press started, 0: long press released
	private int keyAction = -1;
	private int viewHight;
	private int viewWidth;

    public TouchpadTouchEventHanddlerListener(Device device) {
        mDevice = device;
    }
    
    public TouchpadTouchEventHanddlerListener(View view,Device device,Context context) {
    	mView = view;
        mDevice = device;
        mContext = context;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Size is read lazily and retried while zero, since the view may not be laid out yet; it
        // is used to center the indicator on the finger.
        if (mView != null && (viewHight == 0 || viewWidth == 0)) {
			viewHight = mView.getHeight();
			viewWidth = mView.getWidth();
		}
        handleTouch(event);
        return true;
    }

    protected void handleTouch(MotionEvent event) {
		// Masking strips the pointer index, so secondary-pointer actions fall to default and are
		// ignored.
		int action =event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                SKLog.i(TAG, "ACTION_DOWN");
                float d_x = event.getX();
                float d_y = event.getY();
               	lastPoint.setPoint(d_x, d_y, 0.0F);
                downPoint.setPoint(d_x, d_y, 0.0F);
                command_available = true;
                last_move_time = event.getDownTime();
                SKLog.i(TAG, "ACTION_DOWN--x-->" + downPoint.getX_point() + "--y-->"
                        + downPoint.getY_point());
				
				if (mView != null) {
					mView.setX(d_x - viewWidth / 2);
					mView.setY(d_y - viewHight / 2);
					mView.setVisibility(View.VISIBLE);
				}
            }
                break;
            case MotionEvent.ACTION_MOVE: {
				
                float m_x = event.getX();
                float m_y = event.getY();
                movePoint.setPoint(m_x, m_y, 0.0F);
				
				if (mView != null) {
					mView.setX(movePoint.getX_point() - viewWidth / 2);
					mView.setY(movePoint.getY_point() - viewHight / 2);
				}
				
                if(command_available){
                	// Distances are measured from the down point, while direction steps are
                	// measured from lastPoint.
                	x_distance = movePoint.getX_point()-downPoint.getX_point();
                	y_distance = movePoint.getY_point()-downPoint.getY_point();
                	
                	float x_gap = movePoint.getX_point()-lastPoint.getX_point();
                	// lastPoint moves on an axis only after a step above 15 px, so jitter neither
                	// changes direction nor counts a reversal; x moving +20 then -20 gives
                	// SLIDE_POINT_UP, then SLIDE_POINT_DOWN and one reversal.
                	if(Math.abs(x_gap)>MIN_SLIDE_GAP){
                		lastPoint.setX_point(movePoint.getX_point());
                		x_state = operate_distance(x_gap,x_state);
                	}
                	float y_gap = movePoint.getY_point()-lastPoint.getY_point();
                	if(Math.abs(y_gap)>MIN_SLIDE_GAP){
                		lastPoint.setY_point(movePoint.getY_point());
                		y_state = operate_distance(y_gap,y_state);
                	}
                	
                	// Captured once, at the first MOVE after the reversal, not at the exact
                	// turning point.
                	if(inflexion_num ==1){
                		if(inflexPoint.getX_point()==0.0F && inflexPoint.getY_point()==0.0F){
                			inflexPoint.setPoint(m_x, m_y, 0.0F);
                		}
                	}
                    // Once a long press starts, slide_cmd is frozen so the release goes out with
                    // the same key as the press.
                    if (!isLongPress) {
                        init_command();
                        float time = event.getEventTime()-event.getDownTime();
                        float SEND_GAP = event.getEventTime()-last_move_time;
                        SKLog.d(TAG, "time=" + time);
                        SKLog.d(TAG, "SEND_GAP=" + SEND_GAP);
                        SKLog.d(TAG, "isLongPress=" + isLongPress);
                        // Only checked on MOVE events. A rightward swipe still moving 1200 ms
                        // after DOWN sends DPAD_RIGHT with action 1 here, and UP later sends it
                        // with action 0.
                        if(event.getEventTime()-event.getDownTime()>INTERVAL_TIME){
                            command_timeout = true;
                            SKLog.d(TAG, "values change : keyAction=" + keyAction);
							keyAction = 1;
                            isLongPress = true;
                            reponse_command();
                        }
                    }
                	// A second reversal abandons the stroke; UP then sends nothing unless a long
                	// press has already started.
                	if(inflexion_num>1){
                		command_available=false;
                	}
                }
				
                SKLog.i(TAG, "ACTION_MOVE--x-->" + movePoint.getX_point() + "--y-->"
                        + movePoint.getY_point());
            }
                break;
            case MotionEvent.ACTION_UP: {
                SKLog.i(TAG, "ACTION_UP");
                // A tap needs no reversals and a release within 10 px of the down point on both
                // axes.
                if (command_available && inflexion_num == 0
                        && Math.abs(event.getX() - downPoint.getX_point()) < MIN_CLICK_GAP
                        && Math.abs(event.getY() - downPoint.getY_point()) < MIN_CLICK_GAP) {
                    slide_cmd = CMD_SLIDE_CLICK;
                }
				
				if (mView != null) {
					mView.setX(event.getX() - viewWidth / 2);
					mView.setY(event.getY() - viewHight / 2);
					mView.setVisibility(View.INVISIBLE);
				}
				
				// Turns the pending long press into its release.
				if(isLongPress){
					keyAction = 0;
                }
                // A plain stroke is sent once here with keyAction -1.
                if(command_available||isLongPress){
                    reponse_command();
                }
                reset_data();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                SKLog.i(TAG, "ACTION_CANCEL");
                if (mView != null) {
                    mView.setVisibility(View.INVISIBLE);
                }
                // A long press already sent its press, so its release is sent here.
                if (isLongPress) {
                    keyAction = 0;
                    reponse_command();
                }
                reset_data();
                break;
            }
            default:
                break;
        }

    }

    /**
     * A positive step gives SLIDE_POINT_UP and a negative one SLIDE_POINT_DOWN; flipping between
     * these two increments inflexion_num, while the first step, from -1, never counts.
     */
    private int operate_distance(float lastState,int currentState) {
        int x_state = 1;
        if (lastState > 0F) {
            x_state = SLIDE_POINT_UP;
            if (currentState == SLIDE_POINT_DOWN) { 
                inflexion_num++;
            }
        } else if (lastState < 0F) {
            x_state = SLIDE_POINT_DOWN;
            if (currentState == SLIDE_POINT_UP) {
                inflexion_num++;
            }
        } else {
            x_state = SLIDE_POINT_PAUSE;
        }
        return x_state;
    }

    public void sendKeyValueMsg(int keyCode) {
        if (mDevice != null) {
            if (mDevice != null && mDevice.adapter() != null) {
                mDevice.adapter().key(mDevice, keyCode);
            }
        }
    }
    
    public void sendKeyValueMsg(int keyCode,int action) {
        if (mDevice != null) {
            if (mDevice != null && mDevice.adapter() != null) {
				// -1 sends a plain key; any other value is passed as the action (1 press, 0
				// release from this class).
				if (action == -1) {
					mDevice.adapter().key(mDevice, keyCode);
				} else {
					mDevice.adapter().key(mDevice, keyCode,action);
				}
                
            }
        }
    }

    /**
     * Returns every field to its pre-DOWN state so the next stroke starts fresh.
     */
    private void reset_data() {
    	command_available = false;
    	command_timeout = false;
    	x_distance = 0.0F;
    	y_distance = 0.0F;
    	x_state = -1;
    	y_state = -1;
    	inflexion_num = 0;
    	slide_cmd = -1;
    	keyAction = -1;
    	isLongPress = false;
        downPoint.resetPoint();
        movePoint.resetPoint();
        lastPoint.resetPoint();
        inflexPoint.resetPoint();
    }

    /**
     * Example: down (100,100), move (160,110) gives |60|-|10| = 50 > 15 and 60 > 20, so RIGHT;
     * down (100,100), move (140,130) has a lead of only 10, so slide_cmd keeps its previous value.
     */
    private void init_command() {
    	if(inflexion_num==0){
    		if(Math.abs(x_distance)<MIN_CLICK_GAP&&Math.abs(y_distance)<MIN_CLICK_GAP){
    			slide_cmd = CMD_SLIDE_CLICK;
    		} else if(Math.abs(x_distance)-Math.abs(y_distance)>MIN_SLIDE_GAP){
    			if((movePoint.getX_point()-downPoint.getX_point())>MIN_SLIDE_DISTANCE){
    				slide_cmd = CMD_SLIDE_RIGHT;
    			}else if((downPoint.getX_point()-movePoint.getX_point())>MIN_SLIDE_DISTANCE){
    				slide_cmd = CMD_SLIDE_LEFT;
    			}    			
    		} else if(Math.abs(y_distance)-Math.abs(x_distance)>MIN_SLIDE_GAP){
    			if((movePoint.getY_point()-downPoint.getY_point())>MIN_SLIDE_DISTANCE){
    				slide_cmd = CMD_SLIDE_DOWN;
    			}else if((downPoint.getY_point()-movePoint.getY_point())>MIN_SLIDE_DISTANCE){
    				slide_cmd = CMD_SLIDE_UP;
    			}    	
    		}
    	} else if(inflexion_num == 1){
    		// BACK example: down (100,100), turn captured at (150,130), now at (100,160):
    		// y_distance 60, and 50 px from both the down x and the current x, all above 30.
    		if((y_distance>MIN_SLIDE_BACK_GAP)&&
    				(Math.abs(inflexPoint.getX_point()-downPoint.getX_point())>MIN_SLIDE_BACK_GAP)
    				&&(Math.abs(inflexPoint.getX_point()-movePoint.getX_point())>MIN_SLIDE_BACK_GAP)){
    			slide_cmd = CMD_SLIDE_BACK;
    		} else{
    			slide_cmd = -1;
    		}
    		
    	} else {
    		slide_cmd = -1;
    	}
    	
    	
    }

	/**
	 * Maps slide_cmd to a key sent with the current keyAction; -1 sends nothing.
	 */
	private void reponse_command() {
		switch (slide_cmd) {
		case CMD_SLIDE_UP:
			sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_UP, keyAction);
			SKLog.d(TAG, "action->UP,keyAction=" + keyAction);
			break;
		case CMD_SLIDE_DOWN:
			sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_DOWN, keyAction);
			SKLog.d(TAG, "action->DOWN,keyAction=" + keyAction);
			break;
		case CMD_SLIDE_LEFT:
			sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_LEFT, keyAction);
			SKLog.d(TAG, "action->LEFT,keyAction=" + keyAction);
			break;
		case CMD_SLIDE_RIGHT:
			sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_RIGHT, keyAction);
			SKLog.d(TAG, "action->RIGHT,keyAction=" + keyAction);
			break;
		case CMD_SLIDE_BACK:
			// BACK and CLICK are never sent once a long press has started.
			if (!command_timeout) {
				sendKeyValueMsg(KeyEvent.KEYCODE_BACK, keyAction);
				SKLog.d(TAG, "action->BACK,keyAction=" + keyAction);
			}
			break;
		case CMD_SLIDE_CLICK:
			if (!command_timeout) {
				sendKeyValueMsg(KeyEvent.KEYCODE_DPAD_CENTER, keyAction);
				SKLog.d(TAG, "action->CLICK,keyAction=" + keyAction);
			}
			break;
		default:
			break;
		}
	}
	
}
