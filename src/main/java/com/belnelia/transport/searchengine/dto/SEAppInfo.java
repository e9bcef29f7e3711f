package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * An app of a search result.
 */
public class SEAppInfo implements Serializable {
}
