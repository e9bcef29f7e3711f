/*
 * Five int codes for the booking state of a live program, and a holder pairing a ProgramInfo with
 * one state value.
 */
package com.belnelia.transport.iepg.dto;

public class ProgramOrderInfo {
	/***
	 * 直播的预约状态
	 */
	/** 直播，可回看 */
	public static final int LIVE_REBROADCAST = 1;
	/** 直播，正在直播 */
	public static final int LIVE_IS_PLAYING = 2;
	/** 直播，可预约 */
	public static final int LIVE_CAN_ORDER = 3;
	/** 直播，已预约 */
	public static final int LIVE_IS_ORDER = 4;
	/** 直播，正在播放 */
	public static final int LIVE_IS_LIVING = 5;
	
	ProgramInfo programInfo;
	private int state;
}
