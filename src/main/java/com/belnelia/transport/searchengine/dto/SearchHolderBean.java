package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * What a search holder shows when it has no results: a text and a background.
 */
public class SearchHolderBean implements Serializable {
    private String text;
    private int resId;

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    public SearchHolderBean(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }
}
