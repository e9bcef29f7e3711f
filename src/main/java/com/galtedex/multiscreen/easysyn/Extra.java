/*
 * One key/value string pair from App's extra list, mapped by Gson.
 */
package com.galtedex.multiscreen.easysyn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Extra {
@SerializedName("key")
@Expose
public String key;
@SerializedName("value")
@Expose
public String value;

}
