package com.belnelia.ffk.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belnelia.ffk.player.view.PlayerLockBtnView;

/**
 * The fragment under the player screens: the screen lock, the switch between portrait and full
 * screen, the address being played and whether the activity has been stopped.
 */
public abstract class BasePlayer extends Fragment {

  /** While true, the screen stays in full screen and touches only show the lock button. */
  public boolean isLock = false;
  /** The address being played. */
  protected String mobilePlayUrl;
  /** Set when the fragment stops, cleared by the players when they come back. */
  protected boolean isActivityStoped = false;
  /** Runs work on the main thread after the current one (orientation requests). */
  protected final Handler parentHandler = new Handler();
  protected PlayerLockBtnView mPlayerLockBtnView;

  /** The lock button toggles the lock. */
  protected final View.OnClickListener lockBtnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      isLock = !isLock;
      if (mPlayerLockBtnView != null) {
        mPlayerLockBtnView.show(isLock);
      }
    }
  };

  /** Fetches the address for the current play type and plays it. */
  public abstract void startPlay();

  /** Lays the player out for full screen. */
  protected abstract void changViewLandscape();

  /** Lays the player out inside the portrait screen. */
  protected abstract void changViewPortrait();

  @Override
  public void onStop() {
    super.onStop();
    isActivityStoped = true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configurationAction();
  }

  protected boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /** Lays the player out for the orientation the screen has now. */
  protected void configurationAction() {
    if (getActivity() == null) {
      return;
    }
    if (isLandscape()) {
      changViewLandscape();
    } else {
      changViewPortrait();
    }
  }

  /** Turns the screen to full screen, or back to portrait; a locked screen stays. */
  public void changeLayoutOrientation() {
    Activity activity = getActivity();
    if (activity == null || isLock) {
      return;
    }
    if (isLandscape()) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  /** The back button of the title: leaves full screen, or the screen when in portrait. */
  public void topBackBtnClicked() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    if (isLock) {
      showLockButton();
    } else if (isLandscape()) {
      changeLayoutOrientation();
    } else {
      activity.finish();
    }
  }

  public void showLockButton() {
    if (mPlayerLockBtnView != null && isLandscape()) {
      mPlayerLockBtnView.show(isLock);
    }
  }

  public void hidenLockButton() {
    if (mPlayerLockBtnView != null) {
      mPlayerLockBtnView.hide();
    }
  }

  protected void showTitleProgressPanel() {
  }

  protected void hidenAllView() {
  }
}
