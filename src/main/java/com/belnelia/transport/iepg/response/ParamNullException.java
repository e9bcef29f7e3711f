/*
 * A checked exception that carries only a message, passed straight to Exception.
 */
package com.belnelia.transport.iepg.response;

public class ParamNullException extends Exception
{

	public ParamNullException(String msg)
	{
		super(msg);
	}
}
