package com.galtedex.easybus.message;

import com.galtedex.easybus.util.EasyConstants;
import com.galtedex.easybus.util.EasyMsgDataParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * An easybus message: a header and the message data that the subclass encodes.
 * <p>
 * Frame layout (all integers big-endian):
 * <pre>
 * MAJOR_VERSION  1 byte
 * MINOR_VERSION  1 byte
 * type length    COMMAND_TYPE_LENGTH (4) bytes
 * message type   type length bytes, UTF-8 (e.g. "easyscreen")
 * data length    4 bytes
 * message data   data length bytes (e.g. "action=handshake&port=1234")
 * </pre>
 */
public abstract class AbstractEasybusCommand implements IEasybusCommand {

	/** Encodes the message data that follows the header. */
	public abstract byte[] dataToBytes() throws Exception;

	/** Decodes the message data that followed the header. */
	public abstract void dataFromBytes(byte[] bytes) throws Exception;

	/** The message type written into the header. */
	public abstract String getCurrentMsgType();

	/** The length of the message data that dataToBytes writes. */
	public abstract int getCurrentMsgDataLen();

	@Override
	public byte[] toBytes() throws Exception {
		byte[] type = getCurrentMsgType().getBytes(EasyConstants.UTF8);
		byte[] data = dataToBytes();
		int dataLen = data == null ? EasyConstants.DEFAULT_MSGDATA_LENGTH : data.length;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(EasyConstants.MAJOR_VERSION);
		out.writeByte(EasyConstants.MINOR_VERSION);
		out.writeInt(type.length);
		out.write(type);
		out.writeInt(dataLen);
		if (data != null) {
			out.write(data);
		}
		out.flush();
		return bos.toByteArray();
	}

	/**
	 * Returns the message data of a received frame, or null when the bytes hold no whole frame
	 * of this protocol version.
	 */
	public byte[] getMsgDataBytes(byte[] frame) throws Exception {
		return EasyMsgDataParser.getMsgData(frame);
	}
}
