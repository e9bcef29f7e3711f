package com.belnelia.ffk.player;

import com.galtedex.multiscreen.momokan.ResourceInfo;

/**
 * A screen that takes back what the TV was playing ("pull back" from the box to the phone).
 */
public interface IPlayerPush {
  void afterPullBack(ResourceInfo info);
}
