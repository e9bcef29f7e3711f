package com.belnelia.ffk.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceHolder;

import com.belnelia.util.log.SKLog;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

/**
 * The IMediaControl that MediaControllerFactory hands out: it plays through the KSY player and
 * reports to one IPlayerListener, in the manner of MediaControler.
 */
public class KSYMediaControler implements IMediaControl, IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnErrorListener {

  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARING = 1;
  public static final int STATE_PLAYING = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_COMPLETED = 4;
  public static final int STATE_ERROR = 5;

  private final SurfaceHolder surfaceHolder;
  private final AudioManager audioManager;
  private IMediaPlayer mediaPlayer;
  private IPlayerListener playerListener;
  private boolean isPrepared = false;
  private boolean isPause = false;
  private boolean isCompletion = false;
  private int bufferingPercent = 0;
  private int playState = STATE_IDLE;
  /** Where to start once prepared, set by playContinue. */
  private int position = 0;

  public KSYMediaControler(Context context, SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  private void initMediaPlayer() {
    mediaPlayer = new KSYMediaPlayer();
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnBufferingUpdateListener(this);
    mediaPlayer.setOnSeekCompleteListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    mediaPlayer.setOnErrorListener(this);
  }

  @Override
  public void setPlayerListener(IPlayerListener playerListener) {
    this.playerListener = playerListener;
  }

  @Override
  public boolean isNullMediaPlayer() {
    return mediaPlayer == null || !isPrepared;
  }

  @Override
  public void play(String url) {
    playContinue(url, 0);
  }

  @Override
  public void playContinue(String url, int position) {
    SKLog.d("[KSYMediaControler] play " + url + " from " + position);
    isPrepared = false;
    isPause = false;
    isCompletion = false;
    bufferingPercent = 0;
    if (playerListener != null) {
      playerListener.onPlayInit();
    }
    if (mediaPlayer == null) {
      initMediaPlayer();
    } else {
      mediaPlayer.reset();
    }
    this.position = position;
    try {
      mediaPlayer.setDisplay(surfaceHolder);
      mediaPlayer.setDataSource(url);
      mediaPlayer.prepareAsync();
      playState = STATE_PREPARING;
    } catch (IOException e) {
      SKLog.e("playContinue " + e.toString());
      onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
    } catch (IllegalStateException e) {
      SKLog.e("playContinue " + e.toString());
      onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }

  @Override
  public void onPrepared(IMediaPlayer mp) {
    isPrepared = true;
    isPause = false;
    isCompletion = false;
    if (position > 0) {
      mp.seekTo(position);
    }
    mp.start();
    playState = STATE_PLAYING;
    if (playerListener != null) {
      playerListener.onPlayStart();
    }
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {
    isCompletion = true;
    playState = STATE_COMPLETED;
    if (playerListener != null) {
      playerListener.onPlayCompletion();
    }
  }

  @Override
  public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    bufferingPercent = percent;
    if (playerListener != null) {
      playerListener.BufferingUpdate(null, percent);
    }
  }

  @Override
  public void onSeekComplete(IMediaPlayer mp) {
    if (playerListener != null) {
      playerListener.onSeekComplete();
    }
  }

  @Override
  public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
    if (width == 0 || height == 0) {
      return;
    }
    if (playerListener != null) {
      playerListener.onVideoSizeChanged(mp, width, height);
    }
  }

  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    SKLog.d("[KSYMediaControler] onError " + what + " " + extra);
    isPrepared = false;
    playState = STATE_ERROR;
    if (playerListener != null) {
      playerListener.onError(what, extra);
    }
    return true;
  }

  @Override
  public void pause() {
    if (mediaPlayer != null && isPrepared && !isPause && mediaPlayer.isPlaying()) {
      try {
        mediaPlayer.pause();
        isPause = true;
        playState = STATE_PAUSED;
      } catch (IllegalStateException e) {
        SKLog.e("pause " + e.toString());
      }
      if (playerListener != null) {
        playerListener.onPlayPause();
      }
    }
  }

  @Override
  public void resume() {
    if (mediaPlayer != null && isPrepared && isPause) {
      try {
        mediaPlayer.start();
        isPause = false;
        playState = STATE_PLAYING;
      } catch (IllegalStateException e) {
        SKLog.e("resume " + e.toString());
      }
      if (playerListener != null) {
        playerListener.onPlayResume();
      }
    }
  }

  @Override
  public void stop() {
    try {
      if (mediaPlayer != null) {
        if (playerListener != null) {
          playerListener.onRecordBookMark((int) mediaPlayer.getCurrentPosition());
        }
        if (isPrepared) {
          mediaPlayer.stop();
        }
      }
    } catch (IllegalStateException e) {
      SKLog.e("stop " + e.toString());
    } finally {
      isPrepared = false;
      playState = STATE_IDLE;
      if (playerListener != null) {
        playerListener.onPlayStop();
      }
    }
  }

  /** Frees the player; the next play builds a new one. */
  @Override
  public void release() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    isPrepared = false;
    isPause = false;
    playState = STATE_IDLE;
  }

  @Override
  public void seek(int position) {
    if (position < 0) {
      return;
    }
    seekTo(position);
  }

  @Override
  public void seekTo(long time) {
    if (mediaPlayer != null && isPrepared) {
      long duration = mediaPlayer.getDuration();
      long to = duration > 0 && time > duration ? duration : time;
      if (playerListener != null) {
        playerListener.onSeek();
      }
      try {
        mediaPlayer.seekTo(to);
      } catch (IllegalStateException e) {
        SKLog.e("seek " + e.toString());
      }
    }
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
  }

  @Override
  public boolean isPause() {
    return isPause;
  }

  @Override
  public boolean isComplete() {
    return isCompletion;
  }

  @Override
  public int getDuration() {
    return mediaPlayer != null && isPrepared ? (int) mediaPlayer.getDuration() : 0;
  }

  @Override
  public int getCurrentPos() {
    return mediaPlayer != null && isPrepared ? (int) mediaPlayer.getCurrentPosition() : 0;
  }

  @Override
  public int getBufferingPosition() {
    return getDuration() * bufferingPercent / 100;
  }

  @Override
  public int getPlayState() {
    return playState;
  }

  @Override
  public int getVolume() {
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  @Override
  public void setVolume(int volume) {
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    if (playerListener != null) {
      playerListener.onVolume();
    }
  }

  @Override
  public int getMaxVolume() {
    return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  @Override
  public void adjustStreamVolume(int state) {
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, state, 0);
    if (playerListener != null) {
      playerListener.onVolume();
    }
  }
}
