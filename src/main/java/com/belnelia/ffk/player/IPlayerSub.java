package com.belnelia.ffk.player;

import com.belnelia.enums.PlayType;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;

/**
 * A player part of the live details screen: the programme and channel it plays, and the switch to
 * live or playback of another programme.
 */
public interface IPlayerSub {
  ProgramInfo getCurProgramInfo();

  PlayType getPlayType();

  void setCurProgramInfo(ProgramInfo programInfo);

  ChannelInfo getChannelInfo();

  void playPlayBackSerial(boolean immediately, ProgramInfo programInfo);

  void playLive(boolean immediately, ProgramInfo programInfo);

  void setOnchangeEsicodeListener(OnchangeEsicodeListener onchangeEsicodeListener);
}
