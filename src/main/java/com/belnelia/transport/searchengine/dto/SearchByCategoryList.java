package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The results of one category of a search.
 */
public class SearchByCategoryList implements Serializable {
    private String name;
    private String title;
    private int page;
    private int totalCount;
    private List<SearchByCategoryBean> result;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SearchByCategoryBean> getResult() {
        return result;
    }
}
