/*
 * Defines result and error codes as string constants, each being its constant's name in lowercase.
 * The codes cover success and failure, network and socket states, format and input checks, version
 * and password errors, and one driver condition.
 */
package com.galtedex.easybus.util;

public class EasyErrorCode {
	/**
	 * Success
	 */
	public static final String SUCCESS = "success";
	
	/**
	 * Fail
	 */
	public static final String FAILED = "failed";

	/**
	 * Network
	 */

	public static final String CONNECTION_FULL = "connection_full";
	public static final String NOT_WORK = "not_work";
	public static final String CREATE_SOCKET_FAILED = "create_socket_failed";
	/**
	 * Separate codes keep a lost connection apart from a forced interruption, so the two causes
	 * can be told apart.
	 */
	public static final String CONNECTION_INTERRUPTION = "connection_interruption";
	public static final String FORCE_INTERRUPTED = "force_interrupted";
	
	/**
	 * Format
	 */
	public static final String INVALID_FORMAT = "invalid_format";
	
	 /* content input */
	public static final String MESSAGE_TOO_LONG = "message_too_long";
    public static final String VERSION_MISMATCH = "version_mismatch";
    
    /*connection*/
    public static final String PASSWORD_ERROR = "password_error";
    
	/* others */
	public static final String NO_DRIVER_INSMOD = "no_driver_insmod";
	
	
}
