package com.belnelia.ffk.player;

import android.media.MediaPlayer;

import com.ksyun.media.player.IMediaPlayer;

/**
 * What a media controller reports to its player screen.
 */
public interface IPlayerListener {
  void onPlayInit();

  void onPlayStart();

  void onPlayPause();

  void onPlayResume();

  void onPlayStop();

  void onPlayCompletion();

  /** A seek was asked for; onSeekComplete follows once it is done. */
  void onSeek();

  void onSeekComplete();

  void onProgress(int progress);

  void onVolume();

  /** The position, in milliseconds, where the play stopped. */
  void onRecordBookMark(int position);

  /** mp is null when the controller plays through another engine than android's MediaPlayer. */
  void BufferingUpdate(MediaPlayer mp, int bufferingProgress);

  void onError(int what, int extra);

  void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
}
