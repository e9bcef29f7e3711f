package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.SearchHot;

import java.util.List;

/**
 * The hot search words, per field.
 */
public class SearchHotJson extends BaseJsonBean {
    private List<SearchHot> words;

    public List<SearchHot> getWords() {
        return words;
    }
}
