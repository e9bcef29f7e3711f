package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

public class MessageEnterTime implements Serializable {
}
