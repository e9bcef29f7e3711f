/*
 * A callback contract with four void methods that layout code implements to react to
 * playback-window events.
 */
package com.belnelia.ffk.player;

/**
 * 控制播放窗口按钮变化发出的动作
 */
public interface OnChangeLayoutOrientationListener {
  public void changeLayoutOrientanLand(boolean isClick);

  public void openMMK();

  public void afterSendMsgToTV(boolean isSend);
  
  //返回电视列表
  public void lookToBack();
}
