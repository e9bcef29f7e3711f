/*
 * Callbacks for program switching: one receives a ProgramInfo with an int tag, the other a
 * PlayType.
 */
package com.belnelia.ffk.player;

import com.belnelia.enums.PlayType;
import com.belnelia.transport.iepg.dto.ProgramInfo;

/**
 * 频道上或者下的接口
 */
public interface OnchangeEsicodeListener {
  public void changeProgram(ProgramInfo program, int tag);

  public void turnToNextProgram(PlayType playType);

}
