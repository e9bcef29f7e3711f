package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * The third-party ids of the city.
 */
public class CityCodeInfo implements Serializable {
    private String city_id;
    private String region_id;
    private String county_id;

    public String getCity_id() {
        return city_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getCounty_id() {
        return county_id;
    }
}
