/*
 * Reply body for a category search: a list of SearchByCategoryList entries under result, alongside
 * whatever BaseJsonBean carries.
 */
package com.belnelia.transport.searchengine.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;

import java.util.List;

public class SearchByCategoryJson extends BaseJsonBean {
    /**
     * Null until the constructor, the setter or parsing fills it.
     */
    private List<SearchByCategoryList> result;

    public SearchByCategoryJson() {
    }

    public SearchByCategoryJson(List<SearchByCategoryList> result) {
        this.result = result;
    }

    public List<SearchByCategoryList> getResult() {
        return result;
    }

    public void setResult(List<SearchByCategoryList> result) {
        this.result = result;
    }
    
    
}
