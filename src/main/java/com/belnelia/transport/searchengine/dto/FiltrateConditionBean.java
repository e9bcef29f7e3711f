package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * A filter condition: the search field and the chosen value.
 */
public class FiltrateConditionBean implements Serializable {
    private String searchField;
    private String value;

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
