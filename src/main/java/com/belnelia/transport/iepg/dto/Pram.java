package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A configuration entry served by getPram.
 */
public class Pram implements Serializable {
    private String pramKey;
    private String pramValue;

    public String getPramKey() {
        return pramKey;
    }

    public String getPramValue() {
        return pramValue;
    }
}
