package com.belnelia.ffk.utils;

/**
 * The fields of a command that FlyParams builds for the box: the action, the package alias, the
 * app type, the (encoded) command line and the name of its encoding.
 */
public class FlyBean {
	public String action;
	public String alias;
	public String appType;
	public String appUrl;
	public String encrypt;
}
