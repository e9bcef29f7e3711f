package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * The version of a data object of a type.
 */
public class DataVersion implements Serializable {
    private String type;
    private String objectID;
    private Integer version;

    public String getType() {
        return type;
    }

    public String getObjectID() {
        return objectID;
    }

    public Integer getVersion() {
        return version;
    }
}
