package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words of a field (app or vod).
 */
public class SearchHot implements Serializable {
    private String fieldCode;
    private List<String> hotList;

    public String getFieldCode() {
        return fieldCode;
    }

    public List<String> getHotList() {
        return hotList;
    }
}
