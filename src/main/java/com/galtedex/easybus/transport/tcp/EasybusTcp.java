package com.galtedex.easybus.transport.tcp;

import com.galtedex.easybus.message.AbstractEasybusCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Easybus over TCP: listens on a local port for frames (one frame per connection) and sends
 * frames to a remote host, one connection each.
 */
public class EasybusTcp {

	private final int localPort;
	private ServerSocket serverSocket;

	public EasybusTcp(int localPort) {
		this.localPort = localPort;
	}

	public synchronized void connect() throws Exception {
		if (serverSocket == null || serverSocket.isClosed()) {
			serverSocket = new ServerSocket(localPort);
		}
	}

	public synchronized void disconnect() throws Exception {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
	}

	/** Accepts the next connection and returns the frame it carries. */
	public byte[] receive() throws Exception {
		ServerSocket server = serverSocket;
		if (server == null) {
			throw new IOException("not connected");
		}
		Socket socket = server.accept();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeByte(in.readByte());
			out.writeByte(in.readByte());
			int typeLen = in.readInt();
			byte[] type = readBytes(in, typeLen);
			out.writeInt(typeLen);
			out.write(type);
			int dataLen = in.readInt();
			byte[] data = readBytes(in, dataLen);
			out.writeInt(dataLen);
			out.write(data);
			out.flush();
			return bos.toByteArray();
		} finally {
			socket.close();
		}
	}

	/** Reads len bytes, growing the buffer only as data actually arrives. */
	private static byte[] readBytes(DataInputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid frame length");
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	public void send(AbstractEasybusCommand command, String ip, int port) throws Exception {
		Socket socket = new Socket(ip, port);
		try {
			OutputStream out = socket.getOutputStream();
			out.write(command.toBytes());
			out.flush();
		} finally {
			socket.close();
		}
	}
}
