package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A play address of a live channel.
 */
public class PlayUrlList implements Serializable {
    private String name;
    private String playURL;
    private String definition;
    private int rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
