/*
 * Maps integer codes to data formats; getHttpMethod returns the matching constant, or JSON for any
 * unknown code.
 */
package com.belnelia.transport.framework.enums;

public enum DataType{
	JSON(0),
	XML(1),
	A7(2)
	;
	
	private int value;
	
	DataType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	public static DataType getHttpMethod(int value){
		for(DataType method : DataType.values()){
			if(method.getValue() == value)
				return method;
		}
		return JSON;
	}
}
