package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * Paging of a list reply: the current page and the number of pages.
 */
public class Pager implements Serializable {
    private int page;
    private int total;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
