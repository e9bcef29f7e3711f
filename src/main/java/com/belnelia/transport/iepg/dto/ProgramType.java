package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A type of the live programme lists.
 */
public class ProgramType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
