package com.belnelia.transport.iepg.dto;

import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of filter results with the filter that gave it.
 */
public class FiltResultBean implements Serializable {
    private String columnID;
    private int currentPage;
    private List<SearchByCategoryBean> list;
    private Map<String,String> map;

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<SearchByCategoryBean> getList() {
        return list;
    }

    public void setList(List<SearchByCategoryBean> list) {
        this.list = list;
    }

    public Map<String,String> getMap() {
        return map;
    }

    public void setMap(Map<String,String> map) {
        this.map = map;
    }
}
