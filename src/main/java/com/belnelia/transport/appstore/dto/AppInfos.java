package com.belnelia.transport.appstore.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the apps of a type.
 */
public class AppInfos implements Serializable {
    private List<AppDetail> resultList;

    public List<AppDetail> getResultList() {
        return resultList;
    }
}
