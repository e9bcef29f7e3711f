package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A bit rate a player can switch to.
 */
public class BitRate implements Serializable {
    private String bitRate;
    private String bitRateName;

    public String getBitRate() {
        return bitRate;
    }

    public String getBitRateName() {
        return bitRateName;
    }
}
