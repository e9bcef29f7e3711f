package com.belnelia.tvengine.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends a single request and reads at most 1024 bytes of reply.
 */
public class SocketUtil {
	public static byte[] sendSocketData(String destUrl, byte[] data, int port) {
		// The buffer is fixed at 1024 bytes, so longer replies are cut off and shorter ones leave
		// trailing zeros, since the read count is not returned.
		byte[] result = new byte[1024];
		Socket conn = null;

		try {
			conn = new Socket(destUrl, port);
			DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			output.write(data);
			output.flush();
			DataInputStream input = new DataInputStream(conn.getInputStream());
			// read returns -1 at end of stream; null then means no reply was received.
			if (input.read(result) < 1) {
				result = null;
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
		// Reached only after an exception, and then returns the unfilled 1024-byte buffer rather
		// than null.
		return result;
	}
}
