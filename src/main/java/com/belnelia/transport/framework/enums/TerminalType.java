package com.belnelia.transport.framework.enums;

/**
 * The kind of terminal a request is made for, sent as terminalType; 3 is a hand-held terminal,
 * as in the data report header.
 */
public enum TerminalType {
	TV(1),
	PHONE(3);

	private int value;

	TerminalType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
