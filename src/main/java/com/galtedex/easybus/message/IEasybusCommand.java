package com.galtedex.easybus.message;

/**
 * Command that can encode itself as a byte array.
 */
public interface IEasybusCommand extends ICommand {
	/**
	 * 将命令数据对象 转换成数据字节数组
	 * @return byte[]  数据字节数组
	 * @throws Exception
	 */
	public byte[] toBytes() throws Exception;
}
