/*
 * Reply body that carries a single SearchByCategoryList as result, unlike SearchByCategoryJson,
 * which carries a list of them.
 */
package com.belnelia.transport.searchengine.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;

public class SearchJson extends BaseJsonBean {
    /**
     * Null until set by the constructor, the setter or parsing.
     */
    private SearchByCategoryList result;

    public SearchJson() {

    }

    public SearchJson(SearchByCategoryList result) {
        this.result = result;
    }

    public SearchByCategoryList getResult() {
        return result;
    }

    public void setResult(SearchByCategoryList result) {
        this.result = result;
    }

}
