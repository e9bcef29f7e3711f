/*
 * A queue message holding a type code (start, stop or loop), a payload object, and a next link
 * that MsgQueue uses to chain items.
 */
package com.belnelia.device;

public class MsgItem {
	public static final int START = 0x01;
	public static final int STOP = 0x02;
	public static final int LOOP = 0x03;
	MsgItem next = null;
	private int type = 0;
	private Object source = null;
	private int id = -1;

	public MsgItem(int t, Object s) {
		type = t;
		source = s;
	}

	public MsgItem(int t, Object s, String d, int i) {
		type = t;
		source = s;
		this.id = i;
	}

	public int getType() {
		return type;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
