package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * The region of the phone.
 */
public class RegionInfo implements Serializable {
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }
}
