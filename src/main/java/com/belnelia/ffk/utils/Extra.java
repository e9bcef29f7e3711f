/*
 * Holds one key/value string pair that Gson maps from JSON fields named key and value.
 */
package com.belnelia.ffk.utils;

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
