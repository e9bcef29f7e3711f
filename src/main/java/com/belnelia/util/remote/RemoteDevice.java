package com.belnelia.util.remote;

/**
 * A remote control the user added: one row of the remote_device_list table.
 */
public class RemoteDevice {
	/** Row id, 0 until the row is read back from the table. */
	private int id;
	/** IR protocol type (a KeyValue.Type_ value). */
	private int type;
	private String data1;
	private boolean isChoose;
	private String manufacturer;
	private String name;

	public RemoteDevice() {
	}

	public RemoteDevice(int type, String data1, boolean isChoose, String manufacturer, String name) {
		this.type = type;
		this.data1 = data1;
		this.isChoose = isChoose;
		this.manufacturer = manufacturer;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
