package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * A parameter of an app update reply.
 */
public class Params implements Serializable {
}
