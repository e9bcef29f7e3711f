/*
 * Integer codes for kinds of sensor, kept as plain public constants. The numbers are sparse (1, 3,
 * 4, 9, 10, 11), so code that reads them should not assume a contiguous range.
 */
package com.galtedex.easycontrol.inputcontrol.entity;

public class SensorType{
	public static final int SENSOR_TYPE_ACCELERATION          = 1; 
    public static final int SENSOR_TYPE_ORIENTATION 		  = 3;
    public static final int SENSOR_TYPE_GYROSCOPE             = 4;
    public static final int SENSOR_TYPE_GRAVITY               = 9;
    public static final int SENSOR_TYPE_LINEAR_ACCELERATION   = 10;
    public static final int SENSOR_TYPE_ROTATION_VECTOR       = 11;
}
