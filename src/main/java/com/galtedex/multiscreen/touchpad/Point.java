/*
 * Mutable holder for three float coordinates, all starting at zero; the touch listener keeps
 * several and reuses them through setPoint and resetPoint instead of allocating new objects for
 * each event.
 */
package com.galtedex.multiscreen.touchpad;

public class Point {
    private float x_point = 0.0F;
    private float y_point = 0.0F;
	private float z_point = 0.0F;

	public float getX_point() {
	    return x_point;
	}
	
	public void setX_point(float x_point) {
	    this.x_point = x_point;
	}
	
	public float getY_point() {
	    return y_point;
	}
	
	public void setY_point(float y_point) {
	    this.y_point = y_point;
	}
	
	public float getZ_point() {
	    return z_point;
	}
	
	public void setZ_point(float z_point) {
	    this.z_point = z_point;
	}
    
    /**
     * The listener treats x and y both at zero as "not yet set" for its turning-point copy, so
     * this reset also rearms that capture.
     */
    public void resetPoint(){
    	x_point = 0.0F;
    	y_point = 0.0F;
    	z_point = 0.0F;
    }
    
    public void setPoint(float x,float y,float z){
    	x_point = x;
    	y_point = y;
    	z_point = z;
    }
}
