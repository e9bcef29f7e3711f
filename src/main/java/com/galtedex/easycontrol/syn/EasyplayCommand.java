package com.galtedex.easycontrol.syn;

/**
 * A SynCommand sent under message type "easyplay".
 */
public class EasyplayCommand extends SynCommand {

	public EasyplayCommand(String command) {
		super(command, "easyplay");
	}
}
