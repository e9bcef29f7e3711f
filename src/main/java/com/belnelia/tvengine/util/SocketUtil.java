package com.belnelia.tvengine.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Sends a single request and reads at most 1024 bytes of reply.
 */
public class SocketUtil {
	public static byte[] sendSocketData(String destUrl, byte[] data, int port) {
		// The buffer is fixed at 1024 bytes, so longer replies are cut off; the reply is trimmed
		// to the number of bytes read.
		byte[] result = new byte[1024];
		Socket conn = null;

		try {
			conn = new Socket(destUrl, port);
			DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			output.write(data);
			output.flush();
			DataInputStream input = new DataInputStream(conn.getInputStream());
			// read returns -1 at end of stream; null then means no reply was received.
			int count = input.read(result);
			if (count < 1) {
				result = null;
			} else {
				result = Arrays.copyOf(result, count);
			}
			return result;
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=conn){
				try {
					conn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, and then returns null.
		return null;
	}
}
