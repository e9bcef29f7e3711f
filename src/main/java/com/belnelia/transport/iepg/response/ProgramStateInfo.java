/*
 * Pairs a ProgramInfo with a play state, where state is an int compared against the LIVE_
 * constants 1 to 5. An unset state is 0, which matches none of them.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.iepg.dto.ProgramInfo;

/***
 * 获取当前视频播放状态的bean对象
 * @ClassName: ProgramStateInfo 
 *
 */

public class ProgramStateInfo
{
	  /*** 回看*/
	  public static final int LIVE_REBROADCAST = 1;
	  /*** 播放*/
	  public static final int LIVE_IS_PLAYING = 2;
	  /*** 可预约*/
	  public static final int LIVE_CAN_ORDER = 3;
	  /*** 已预约*/
	  public static final int LIVE_IS_ORDER = 4;
	  /*** 直播*/
	  public static final int LIVE_IS_LIVING = 5;
	 
	
	private ProgramInfo programInfo;
	
	/***当前的状态*/
	private int state;

	public ProgramInfo getProgramInfo()
	{
		return programInfo;
	}

	public void setProgramInfo(ProgramInfo programInfo)
	{
		this.programInfo = programInfo;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	
	
}
