package com.belnelia.ffk.player;

/**
 * One media engine behind the player screens. Times are in milliseconds.
 */
public interface IMediaControl {
  void setPlayerListener(IPlayerListener playerListener);

  boolean isNullMediaPlayer();

  void play(String url);

  /** Plays url from position. */
  void playContinue(String url, int position);

  void pause();

  void resume();

  void stop();

  void release();

  void seek(int position);

  void seekTo(long time);

  boolean isPlaying();

  boolean isPause();

  boolean isComplete();

  int getDuration();

  int getCurrentPos();

  int getBufferingPosition();

  int getPlayState();

  int getVolume();

  void setVolume(int volume);

  int getMaxVolume();

  void adjustStreamVolume(int state);
}
