package com.galtedex.easybus.transport.udp;

import com.galtedex.easybus.message.AbstractEasybusCommand;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * One UDP socket that sends easybus frames to a remote host and port and receives the frames
 * sent back to it.
 */
public class EasybusUdp {

	private static final int MAX_DATAGRAM = 65507;

	private final String remoteHost;
	private final int remotePort;
	/** 0 binds any free local port. */
	private final int localPort;
	private DatagramSocket socket;
	private InetAddress remoteAddress;

	public EasybusUdp(String remoteHost, int remotePort) {
		this(remoteHost, remotePort, 0);
	}

	public EasybusUdp(String remoteHost, int remotePort, int localPort) {
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localPort = localPort;
	}

	/** Opens the socket (once) and resolves the remote host. */
	public synchronized void connect() throws SocketException, UnknownHostException {
		remoteAddress = InetAddress.getByName(remoteHost);
		if (socket == null || socket.isClosed()) {
			socket = localPort > 0 ? new DatagramSocket(localPort) : new DatagramSocket();
		}
	}

	public synchronized void disconnect() throws Exception {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	public void send(AbstractEasybusCommand command) throws Exception {
		send(command, remoteHost, remotePort);
	}

	public void send(AbstractEasybusCommand command, String ip) throws Exception {
		send(command, ip, remotePort);
	}

	public void send(AbstractEasybusCommand command, String ip, int port) throws Exception {
		DatagramSocket s = socket;
		if (s == null) {
			throw new SocketException("not connected");
		}
		InetAddress address = ip.equals(remoteHost) && remoteAddress != null ? remoteAddress
				: InetAddress.getByName(ip);
		byte[] frame = command.toBytes();
		s.send(new DatagramPacket(frame, frame.length, address, port));
	}

	/** Blocks for the next datagram and returns its bytes. */
	public byte[] receive() throws IOException {
		DatagramSocket s = socket;
		if (s == null) {
			throw new SocketException("not connected");
		}
		byte[] buffer = new byte[MAX_DATAGRAM];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		s.receive(packet);
		return Arrays.copyOfRange(buffer, packet.getOffset(), packet.getOffset() + packet.getLength());
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public int getRemotePort() {
		return remotePort;
	}
}
