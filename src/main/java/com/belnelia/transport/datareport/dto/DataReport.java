package com.belnelia.transport.datareport.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A data report: the header and its events, sent as JSON.
 */
public class DataReport implements Serializable {
    private Header header;
    private ArrayList<Event> event;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public ArrayList<Event> getEvent() {
        return event;
    }

    public void setEvent(ArrayList<Event> event) {
        this.event = event;
    }
}
