package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * The picture of the programme now on air.
 */
public class ProgramLogoInfo implements Serializable {
    private String poster;

    public String getPoster() {
        return poster;
    }
}
