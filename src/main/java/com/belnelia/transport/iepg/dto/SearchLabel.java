package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A filter label of the video search: the field it sets and the values offered.
 */
public class SearchLabel implements Serializable {
    private String labelName;
    private String searchField;
    private List<Property> subLabelList;

    public String getLabelName() {
        return labelName;
    }

    public String getSearchField() {
        return searchField;
    }

    public List<Property> getSubLabelList() {
        return subLabelList;
    }

    /**
     * A value offered by a label.
     */
    public static class Property implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
