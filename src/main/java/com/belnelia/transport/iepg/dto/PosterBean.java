package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A poster of a search result; localPath is relative to the result's posterServer.
 */
public class PosterBean implements Serializable {
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }
}
