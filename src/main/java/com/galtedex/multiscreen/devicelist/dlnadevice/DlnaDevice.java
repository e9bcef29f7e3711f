/*
 * Extends the UPnP library's Device with one private boolean flag.
 */
package com.galtedex.multiscreen.devicelist.dlnadevice;

import org.cybergarage.upnp.Device;

public class DlnaDevice extends Device {

	private boolean isGaltedex;
}
