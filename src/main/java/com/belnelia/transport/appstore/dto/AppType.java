package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * A category of the app store.
 */
public class AppType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
