/*
 * Contract for TV messaging: open the socket, send commands, release resources.
 */
package com.galtedex.multiscreen.easysyn;

import com.galtedex.easybus.message.AbstractEasybusCommand;

public interface IDataSendAndReceive {
	public void sendMsgToTV(AbstractEasybusCommand command);

	public void release();

	public void initSocket();
}
