package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * An entry of the channel relation list.
 */
public class ChannelRelateInfo implements Serializable {
}
