/*
 * Mutable value holding a key name, its Android key code and its remote key code, used as the
 * entries of the AliKeypad table.
 */
package com.belnelia.alikeypad.model;

/**
 * keycode键值对实体类
 * 
 */
public class AliKeypadBean {
	private String name;
	private int androidkey;
	private int alikey;

	public AliKeypadBean(String name, int androidkey, int alikey) {
		this.name = name;
		this.androidkey = androidkey;
		this.alikey = alikey;
	}

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAndroidkey() {
		return androidkey;
	}

	/**
	 * Changing the Android key after the table is built does not move the entry in AliKeypad's
	 * map, which stays keyed by the old code.
	 */
	public void setAndroidkey(int androidkey) {
		this.androidkey = androidkey;
	}

	public int getAlikey() {
		return alikey;
	}

	public void setAlikey(int alikey) {
		this.alikey = alikey;
	}

	@Override
	public String toString() {
		return "KeypadBean [name=" + name + ", androidkey=" + androidkey
				+ ", alikey=" + alikey + "]";
	}
	
}
