/*
 * Response bean for a channel's current program together with the program before it and the
 * program after it. Each of the three slots is a ProgramInfo and stays null when the no-argument
 * constructor is used and no setter runs. The class is declared Serializable.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.io.Serializable;

/***
 * 获取频道的播放和前后节目信息
 * @ClassName: ChannelCurrentProgramInfoListJson 
 *
 */
public class ChannelCurrentProgramInfoListJson extends BaseJsonBean implements Serializable
{
	/**
	 * 当前播放节目
	 */
	private ProgramInfo currentProgram;
	
	/***
	 * 上一节目
	 */
	private ProgramInfo lastProgram;
	
	/***
	 * 下一节目 
	 */
	private ProgramInfo nextProgram;

	public ChannelCurrentProgramInfoListJson()
	{
		super();
	}

	/**
	 * Arguments are current, previous and next in that order. All three share one type, so
	 * swapping the last two would mix up the neighbouring programs without any error.
	 */
	public ChannelCurrentProgramInfoListJson(ProgramInfo currentProgram,
			ProgramInfo lastProgram, ProgramInfo nextProgram)
	{
		super();
		this.currentProgram = currentProgram;
		this.lastProgram = lastProgram;
		this.nextProgram = nextProgram;
	}

	public ProgramInfo getCurrentProgram()
	{
		return currentProgram;
	}

	public void setCurrentProgram(ProgramInfo currentProgram)
	{
		this.currentProgram = currentProgram;
	}

	public ProgramInfo getLastProgram()
	{
		return lastProgram;
	}

	public void setLastProgram(ProgramInfo lastProgram)
	{
		this.lastProgram = lastProgram;
	}

	public ProgramInfo getNextProgram()
	{
		return nextProgram;
	}

	public void setNextProgram(ProgramInfo nextProgram)
	{
		this.nextProgram = nextProgram;
	}
	
}
