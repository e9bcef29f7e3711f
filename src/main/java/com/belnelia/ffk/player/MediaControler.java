/*
 * Wraps one Android MediaPlayer that draws onto the given SurfaceHolder and forwards its lifecycle
 * events to an optional IPlayerListener. play(String) and playContinue return the player to idle,
 * set the source and call prepareAsync; onPrepared then sizes the surface, applies any stored
 * start position, starts playback and reports onPlayStart. The isPrepared and isPause flags are
 * shared by every control method and decide whether pause, resume, seek and the position getters
 * touch the player at all. stop releases the player and nulls it, and the next play call rebuilds
 * it through initMediaPlayer. Volume goes through AudioManager on the music stream rather than
 * through the player.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.belnelia.util.log.SKLog;

import java.io.IOException;

public class MediaControler implements IMediaControl,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {
  private static final boolean IF_DEBUG = true;
  private static final String TAG = "tagckb";
  private static final String preTag = "MediaControler";
  /**
   * Holds the most recently constructed or re-initialised controller for getInstance; onDestroy
   * sets it back to null.
   */
  private static MediaControler instance = null;
  private MediaPlayer mediaPlayer = null;
  private SurfaceHolder surfaceHolder = null;

  /**
   * Set only by onVideoSizeChanged, and only when both reported dimensions are non-zero.
   */
  private boolean mIsVideoSizeKnown = false;
  private boolean mIsVideoReadyToBePlayed = false;
  private int mVideoWidth;
  private int mVideoHeight;
  private IPlayerListener playerListener = null;
  /**
   * True from onPrepared until the next reset, play(String) or playContinue; while false, seek,
   * pause, resume and the getters leave the player alone.
   */
  private boolean isPrepared = false;
  @SuppressWarnings("unused")
  private boolean isCanGetDuration = false;
  /**
   * Set by pause() and cleared by resume, resumeAndseek and onPrepared, so resume only acts after
   * a pause that went through this class.
   */
  private boolean isPause = false;
  @SuppressWarnings("unused")
  private boolean isCompletion = false;
  private String assertName;
  /**
   * Start offset in milliseconds that onPrepared seeks to when it is above zero; initMediaPlayer
   * and play(String) zero it, while playContinue stores the caller's value.
   */
  private int position = 0;
  // 播放控制
  private AudioManager audioManager;

  /**
   * The player is created here, so play(String) works at once without a separate initMediaPlayer
   * call.
   */
  public MediaControler(Context context, SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
    instance = this;
    initMediaPlayer();
    this.audioManager =
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public static MediaControler getInstance() {
    return instance;
  }

  /**
   * Treats a player that exists but has not reached onPrepared the same as no player.
   */
  public boolean isNullMediaPlayer() {
    if (mediaPlayer == null || isPrepared == false) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Applies only to the current player; a player rebuilt later by initMediaPlayer does not get
   * this listener.
   */
  public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
    if (mediaPlayer != null) {
      mediaPlayer.setOnInfoListener(onInfoListener);
    }
  }

  /**
   * 初始化播放器
   */
  public void initMediaPlayer() {
    SKLog.d("[initMediaPlayer]");
    position = 0;
    instance = MediaControler.this;
    mediaPlayer = new MediaPlayer();
    // Registering this object for every callback routes all player events through the handlers
    // below.
    mediaPlayer.setOnPreparedListener(MediaControler.this);
    mediaPlayer.setOnVideoSizeChangedListener(MediaControler.this);
    mediaPlayer.setOnBufferingUpdateListener(MediaControler.this);
    mediaPlayer.setOnErrorListener(MediaControler.this);
    mediaPlayer.setOnCompletionListener(MediaControler.this);
    mediaPlayer.setOnSeekCompleteListener(MediaControler.this);
    mediaPlayer.setScreenOnWhilePlaying(true);
  }

  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    SKLog.d("onVideoSizeChanged called");
    // Zero sizes are skipped so the cached width and height keep their last valid values.
    if (width == 0 || height == 0) {
      SKLog.d("[onVideoSizeChanged]invalid video width(" + width
          + ") or height(" + height + ")");
      return;
    }
    mIsVideoSizeKnown = true;
    mVideoWidth = width;
    mVideoHeight = height;
  }

  public void onPrepared(MediaPlayer mp) {
    SKLog.d("[onPrepared] ok");
    mIsVideoReadyToBePlayed = true;

    // The cached size is applied first, then the size queried from the player overwrites it, so
    // the second setFixedSize decides the final surface size.
    if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {// 准备好播放
      surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
    }
    SKLog.d("width:" + mediaPlayer.getVideoWidth() + "height:"
        + mediaPlayer.getVideoHeight());
    surfaceHolder.setFixedSize(mediaPlayer.getVideoWidth(),
        mediaPlayer.getVideoHeight());// 改变surfaceView的大小，以适应
    try {
      isPrepared = true;
      isPause = false;
      isCompletion = false;

      // A stored offset is applied before start, e.g. playContinue(url, 30000) leads here to
      // seekTo(30000) and then start().
      if (position > 0) {
        mediaPlayer.seekTo(position);
        SKLog.d("position = " + position);
      }
      mediaPlayer.start();
      SKLog.d("mediaPlayer.start()" + ";");
    } catch (Exception e) {
      SKLog.e(e.toString());
    }
    if (this.playerListener != null) {
      this.playerListener.onPlayStart();
    } else {
      SKLog.d("playerListener:" + playerListener);
    }
    this.isCanGetDuration = true;
  }

  public void setPlayerListener(IPlayerListener playerListner) {
    this.playerListener = playerListner;
  }

  public void setAssertName(String assertName) {
    this.assertName = assertName;
  }

  public void onCompletion(MediaPlayer mp) {
    SKLog.d("[onCompletion]");
    this.isCompletion = true;
    if (playerListener != null) {
      playerListener.onPlayCompletion();
    }
  }

  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    SKLog.d("[onBufferingUpdate]");
    if (playerListener != null) {
      playerListener.BufferingUpdate(mp, percent);
    }
  }

  /**
   * Returning false tells MediaPlayer the error was not handled, so it goes on to call
   * onCompletion.
   */
  public boolean onError(MediaPlayer mp, int what, int extra) {
    SKLog.d("onError:" + what + "--" + extra);
    return false;
  }

  public void onSeekComplete(MediaPlayer mp) {
    SKLog.d("[onSeekComplete]");
    if (playerListener != null) {
      playerListener.onSeekComplete();
    }
  }

  /**
   * Reports the current position as a bookmark, then stops and releases the player; the field
   * becomes null so the next play call builds a new one.
   */
  public void stop() {
    SKLog.d("[stop]");
    try {
      if (mediaPlayer != null) {
        int finalPosition = this.mediaPlayer.getCurrentPosition();
        SKLog.d(position + "&&");
        if (playerListener != null)
          playerListener.onRecordBookMark(finalPosition);
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (Exception e) {
      SKLog.e(e.toString());
    } finally {
      // Runs in finally, so onPlayStop is sent even with no player or after an exception.
      if (playerListener != null) {
        playerListener.onPlayStop();
      }
    }
  }

  /**
   * isPrepared is cleared first so getters return 0 from here on; unlike stop, the player object
   * is kept and only returned to idle.
   */
  public void reset() {
    SKLog.d("[reset]");
    isPrepared = false;
    try {
      if (mediaPlayer != null) {
        if (playerListener != null)
          playerListener.onRecordBookMark(this.mediaPlayer.getCurrentPosition());
        this.mediaPlayer.reset();
      } else {// mediaPlayer == null
        SKLog.e("reset" + "[mediaPlayer is null]");
      }
    } catch (Exception e) {
      SKLog.e("reset" + " Exception = " + e.toString());
    }
  }

  /**
   * Stops without releasing, without a bookmark and without clearing isPrepared.
   */
  public void onlyStop() {
    try {
      if (mediaPlayer != null) {
        this.mediaPlayer.stop();
      }
    } catch (Exception e) {
      SKLog.e("onlyStop" + " Exception = " + e.toString());
    } finally {
      if (playerListener != null) {
        playerListener.onPlayStop();
      }
    }
  }

  /**
   * Plays a fixed local path; unlike play(String) it does not reset the player, notify onPlayInit
   * or clear position.
   */
  public void play() {
    SKLog.d("[play]");
    if (this.mediaPlayer != null) {
      try {
        this.mediaPlayer.setDataSource("/data/media/2M.ts");
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.prepareAsync();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Clears the prepared flags and notifies onPlayInit, rebuilds a released player, then resets and
   * prepares it asynchronously; playback begins later in onPrepared.
   */
  public void play(final String authorUrl) {
    SKLog.d("mediaPlayer.prepareAsync()" + " " + authorUrl);

    isPrepared = false;
    this.isCanGetDuration = false;
    if (playerListener != null) {
      playerListener.onPlayInit();
    }

    try {
      if (mediaPlayer == null) {
        initMediaPlayer();
      }
    } catch (Exception e) {
      SKLog.e("paly" + " Exception = " + e.toString());
    }
    if (this.mediaPlayer != null) {
      try {
        this.position = 0;
        try {
          // stop throws IllegalStateException when the player is idle or has no source, so it is
          // caught on its own to let reset still run.
          this.mediaPlayer.stop();
        } catch (IllegalStateException e) {
          SKLog.e("play stop" + " Exception = " + e.toString());
        }
        this.mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        this.mediaPlayer.setDataSource(authorUrl);
        mediaPlayer.prepareAsync();
      } catch (IllegalArgumentException e) {
        SKLog.e(e.getMessage());
      } catch (IllegalStateException e) {
        SKLog.e(e.getMessage());
      } catch (IOException e) {
        SKLog.e(e.getMessage());
      } catch (NullPointerException e) {
        try {
          this.mediaPlayer.reset();
          this.mediaPlayer.setDataSource(authorUrl);
          mediaPlayer.prepareAsync();
        } catch (NullPointerException e1) {
          try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(authorUrl);
            mediaPlayer.prepareAsync();
          } catch (Exception e2) {
            SKLog.e(e.getMessage());
          }
        } catch (Exception e1) {
          SKLog.e(e.getMessage());
        }
      }
    }
  }

  /**
   * Same flow as play(String), but it resets without stopping and keeps the caller's millisecond
   * offset for onPrepared.
   */
  public void playContinue(final String authorUrl, final int position) {
    isPrepared = false;
    this.isCanGetDuration = false;
    if (playerListener != null) {
      playerListener.onPlayInit();
    }

    try {
      if (mediaPlayer != null) {
        this.mediaPlayer.reset();
      } else {// 如果为空就调用初始化播放器
        initMediaPlayer();
      }
    } catch (Exception e) {
      SKLog.e("playContinue" + " Exception = " + e.toString());
    }
    if (this.mediaPlayer != null) {
      try {
        // Stored before prepareAsync so the value is in place when onPrepared runs.
        this.position = position;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        this.mediaPlayer.setDataSource(authorUrl);
        mediaPlayer.prepareAsync();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        try {
          this.mediaPlayer.reset();
          this.mediaPlayer.setDataSource(authorUrl);
          mediaPlayer.prepareAsync();
        } catch (NullPointerException e1) {
          try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(authorUrl);
            mediaPlayer.prepareAsync();
          } catch (Exception e2) {
            e2.printStackTrace();
          }
        } catch (Exception e1) {
          e.printStackTrace();
        }
      }
    }
  }

  public void pause() {
    SKLog.d("[pause] called");
    // isPause() is true only while playback is paused. Together with isPalying, this allows a
    // pause only during active playback.
    if (this.mediaPlayer != null && this.isPrepared && this.isPause == false
        && this.isPalying() == true && this.isPause() == false) {
      try {
        // The flag is set before the player call and onPlayPause fires in finally, so both happen
        // even if pause throws.
        isPause = true;
        this.mediaPlayer.pause();
      } catch (Exception e) {
        SKLog.e("pause" + " Exception = " + e.toString());
      } finally {
        if (playerListener != null) {
          playerListener.onPlayPause();
        }
      }
    }
  }

  public void resume() {
    SKLog.d("resume" + " called");
    // onPlayResume fires in finally, even when start throws.
    if (this.mediaPlayer != null && this.isPrepared && this.isPause == true) {
      try {
        isPause = false;
        this.mediaPlayer.start();
      } catch (Exception e) {
        SKLog.e("resume" + " Exception = " + e.toString());
      } finally {
        if (playerListener != null) {
          playerListener.onPlayResume();
        }
      }
    }
  }

  /**
   * The value goes straight to seekTo, so it is milliseconds; it is capped at the duration, e.g.
   * duration 120000 and seek(150000) gives seekTo(120000), and negative values are ignored.
   */
  public void seek(int sec) {
    SKLog.d("[seek]" + " seek :" + sec);
    if (sec < 0)
      return;
    try {
      if (this.mediaPlayer != null && this.isPrepared) {
        int tmp = this.mediaPlayer.getDuration();
        int dsec = sec >= tmp ? tmp : sec;
        this.mediaPlayer.seekTo(dsec);
      }
    } catch (Exception e) {
      SKLog.e("seek" + " Exception = " + e.toString());
    }
  }

  /**
   * Runs on a new thread so the caller is not held by the 400 ms wait between start and seekTo; a
   * negative sec resumes without seeking, and onPlayResume is sent from that thread.
   */
  public void resumeAndseek(final int sec) {
    if (this.mediaPlayer != null && this.isPrepared && this.isPause == true) {
      new Thread(new Runnable() {
        public void run() {
          try {
            // 接着播放
            isPause = false;
            mediaPlayer.start();
            if (sec < 0)
              return;
            // 更改进度
            Thread.sleep(400);
            mediaPlayer.seekTo(sec);
          } catch (Exception e) {
            SKLog.e("resumeAndseek" + " Exception " + e.toString());
          } finally {
            if (playerListener != null) {
              playerListener.onPlayResume();
            }
          }
        }
      }).start();
    }
  }

  public boolean isPalying() {
    try {
      if (this.mediaPlayer != null) {
        // isPlaying can throw in an invalid player state; that case is logged and reported as
        // false.
        return this.mediaPlayer.isPlaying();
      }
    } catch (Exception e) {
      SKLog.e("isPalying" + " Exception = " + e.getMessage());
    }
    return false;
  }

  public boolean isPause() {
    // While there is no player this returns false.
    return (this.mediaPlayer != null) ? isPause
        : false;
  }

  public void release() {
  }

  /**
   * Returns 0 while unprepared or on error, so callers cannot tell that apart from a zero-length
   * media.
   */
  public int getDuration() {
    if (this.mediaPlayer != null && this.isPrepared) {
      try {
        return this.mediaPlayer.getDuration();
      } catch (Exception e) {
        SKLog.e("getDuration" + " Exception = " + e.toString());
      }
    }
    return 0;
  }

  public int getCurrentPos() {
    if (this.mediaPlayer != null && this.isPrepared) {
      try {
        return this.mediaPlayer.getCurrentPosition();
      } catch (Exception e) {
        SKLog.e("getCurrentPos" + " Exception = " + e.toString());
      }
    }
    return 0;
  }

  /**
   * Values are AudioManager indices for the music stream, from 0 up to getMaxVolume.
   */
  public int getVolume() {
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public void setVolume(int volume) {
    SKLog.d("Set volume:" + volume);
    // Flags of 0 change the volume without showing the system volume panel.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    if (playerListener != null) {
      playerListener.onVolume();
    }
  }

  public int getMaxVolume() {
    return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * stop reports the bookmark and releases the player before the static reference is cleared, so
   * getInstance returns null afterwards.
   */
  public void onDestroy() {
    stop();
    instance = null;
  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public int getBufferingPosition() {
    return 0;
  }

  @Override
  public int getPlayState() {
    return 0;
  }

  @Override
  public void adjustStreamVolume(int state) {
  }

  @Override
  public void seekTo(long time) {
  }

  @Override
  public boolean isComplete() {
    return false;
  }
}
