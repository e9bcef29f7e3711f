/*
 * Ties GET and POST to the codes 0 and 1; getHttpMethod scans the constants and returns GET for
 * any other code.
 */
package com.belnelia.transport.framework.enums;

/**
 * 网络连接的请求方式
 */
public enum HttpMethod {
	GET(0),
	POST(1);
	
	private int value;
	
	HttpMethod(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	public static HttpMethod getHttpMethod(int value){
		for(HttpMethod method : HttpMethod.values()){
			if(method.getValue() == value)
				return method;
		}
		return GET;
	}
}
