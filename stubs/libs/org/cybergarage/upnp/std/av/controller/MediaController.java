/*
 * Stand-in for CyberLink for Java's AV MediaController (org.cybergarage.upnp.std.av), which no
 * registry serves; the upnp-stack core it builds on is served. Written from this app's callers
 * (DlnaManager, DLNAManager, MediaHandleUtil, ContentManager, RendererActionPoster): a control
 * point that sends the AVTransport:1 and RenderingControl:1 actions to a renderer as real UPnP
 * SOAP actions through the core. RendererActionPoster finds play, pause, stop, seek and setVolume
 * by name and argument classes.
 */
package org.cybergarage.upnp.std.av.controller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ssdp.SSDP;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.ssdp.SSDPSearchRequest;

public class MediaController extends ControlPoint {

	public static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
	public static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	private String metadata = "";

	/** The DIDL-Lite metadata sent with the next SetAVTransportURI. */
	public void setMetadata(String metadata) {
		this.metadata = metadata == null ? "" : metadata;
	}

	/** The renderers among the devices found. */
	public DeviceList getRendererDeviceList() {
		DeviceList renderers = new DeviceList();
		DeviceList devices = getDeviceList();
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.getDevice(i);
			if (device.getDeviceType() != null && device.getDeviceType().startsWith(MEDIA_RENDERER.substring(0, MEDIA_RENDERER.length() - 1))) {
				renderers.add(device);
			}
		}
		return renderers;
	}

	/** Sets the renderer's URI (with the metadata set before) and plays it. */
	public boolean play(Device device, String url) {
		return post(device, AVTRANSPORT, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", metadata)
				&& play(device);
	}

	public boolean play(Device device) {
		return post(device, AVTRANSPORT, "Play", "Speed", "1");
	}

	public boolean pause(Device device) {
		return post(device, AVTRANSPORT, "Pause");
	}

	public boolean stop(Device device) {
		return post(device, AVTRANSPORT, "Stop");
	}

	/** Seeks by unit ("ABS_TIME", "REL_TIME") to the target ("H:MM:SS"). */
	public boolean seek(Device device, String unit, String target) {
		return post(device, AVTRANSPORT, "Seek", "Unit", unit, "Target", target);
	}

	public boolean setVolume(Device device, Integer volume) {
		return post(device, RENDERING_CONTROL, "SetVolume", "Channel", "Master", "DesiredVolume", String.valueOf(volume));
	}

	/**
	 * With one address named (HostInterface.setInterface), the search goes out from that address,
	 * so on its interface alone (the core posts it from a socket bound to every address, which
	 * follows the default route), and the answers that come within mx + 1 seconds are handed to
	 * the core as its own socket hands them on. Otherwise the core searches.
	 */
	@Override
	public void search(String target, int mx) {
		String address = HostInterface.getInterface();
		if (address == null || address.length() == 0) {
			super.search(target, mx);
			return;
		}
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 0))) {
			SSDPSearchRequest request = new SSDPSearchRequest(target, mx);
			request.setLocalAddress(address);
			byte[] bytes = request.toString().getBytes();
			socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(SSDP.ADDRESS), SSDP.PORT));
			socket.setSoTimeout((mx + 1) * 1000);
			while (true) {
				SSDPPacket packet = new SSDPPacket(new byte[SSDP.RECV_MESSAGE_BUFSIZE], SSDP.RECV_MESSAGE_BUFSIZE);
				packet.setLocalAddress(address);
				socket.receive(packet.getDatagramPacket());
				packet.setTimeStamp(System.currentTimeMillis());
				searchResponseReceived(packet);
			}
		} catch (IOException e) {
			// the time for answers is over
		}
	}

	/** CurrentTransportState, CurrentTransportStatus, CurrentSpeed; null on failure. */
	public String[] getTransportInfo(Device device) {
		return query(device, AVTRANSPORT, "GetTransportInfo", null);
	}

	/** Track, TrackDuration, TrackMetaData, TrackURI, RelTime, AbsTime, RelCount, AbsCount; null on failure. */
	public String[] getPositionInfo(Device device) {
		return query(device, AVTRANSPORT, "GetPositionInfo", null);
	}

	/** CurrentVolume; null on failure. */
	public String[] getVolume(Device device) {
		return query(device, RENDERING_CONTROL, "GetVolume", "Master");
	}

	/** MinValue, MaxValue; null on failure. */
	public String[] getVolumeDBRange(Device device) {
		return query(device, RENDERING_CONTROL, "GetVolumeDBRange", "Master");
	}

	private static Action action(Device device, String serviceType, String name) {
		if (device == null) {
			return null;
		}
		Service service = device.getService(serviceType);
		return service == null ? null : service.getAction(name);
	}

	/** Posts the action with InstanceID 0 and the given arguments, each name followed by its value. */
	private static boolean post(Device device, String serviceType, String name, String... argumentsAndValues) {
		Action action = action(device, serviceType, name);
		if (action == null) {
			return false;
		}
		action.setArgumentValue("InstanceID", "0");
		for (int i = 0; i + 1 < argumentsAndValues.length; i += 2) {
			action.setArgumentValue(argumentsAndValues[i], argumentsAndValues[i + 1]);
		}
		return action.postControlAction();
	}

	private static String[] query(Device device, String serviceType, String name, String channel) {
		Action action = action(device, serviceType, name);
		if (action == null) {
			return null;
		}
		action.setArgumentValue("InstanceID", "0");
		if (channel != null) {
			action.setArgumentValue("Channel", channel);
		}
		if (!action.postControlAction()) {
			return null;
		}
		ArgumentList out = action.getOutputArgumentList();
		String[] values = new String[out.size()];
		for (int i = 0; i < values.length; i++) {
			Argument argument = out.getArgument(i);
			values[i] = argument.getValue();
		}
		return values;
	}
}
