/*
 * Gson data holder: each field is read from or written to the JSON key in its @SerializedName, and
 * extra holds a list of key/value Extra entries; it has no behaviour of its own.
 */
package com.galtedex.multiscreen.easysyn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class App {
	@SerializedName("action")
	@Expose
	public String action;
	@SerializedName("appUrl")
	@Expose
	public String appUrl;
	@SerializedName("encrypt")
	@Expose
	public String encrypt;
	@SerializedName("alias")
	@Expose
	public String alias;
	@SerializedName("appType")
	@Expose
	public String appType;
	@SerializedName("setData")
	@Expose
	public String setData;
	@SerializedName("extra")
	@Expose
	public ArrayList<Extra> extra ;

	public App() {
	}
}
