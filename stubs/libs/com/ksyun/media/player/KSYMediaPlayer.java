/*
 * Stand-in for the KSY SDK's native player, which no registry serves and which is not rebuilt
 * here. It decodes nothing and shows no picture. It keeps the player's states and tells its
 * listeners what a real player would: prepareAsync reads the data source (a file or a URL) and
 * reports prepared, or an error when it cannot be read; the position follows the clock while it
 * plays; a finished HLS playlist (one with #EXT-X-ENDLIST) gives the duration as the sum of its
 * #EXTINF entries, any other source counts as a live stream with duration 0; completion is
 * reported when the position reaches a known duration.
 */
package com.ksyun.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class KSYMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private static final long TICK = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile int mState = STATE_IDLE;
    private String mPath;
    private long mDuration;
    /** Position at the last start, pause or seek, and the clock at that moment. */
    private long mBasePosition;
    private long mBaseClock;
    private int mGeneration;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnBufferingUpdateListener mOnBuffering;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnVideoSizeChangedListener mOnVideoSize;
    private OnErrorListener mOnError;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_STARTED) {
                return;
            }
            if (mDuration > 0 && getCurrentPosition() >= mDuration) {
                mBasePosition = mDuration;
                mState = STATE_COMPLETED;
                if (mOnCompletion != null) {
                    mOnCompletion.onCompletion(KSYMediaPlayer.this);
                }
                return;
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    public KSYMediaPlayer() {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        mPath = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final int generation = ++mGeneration;
        final String path = mPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration;
                try {
                    duration = readDuration(path);
                } catch (IOException e) {
                    duration = -1;
                }
                final long result = duration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourceRead(generation, result);
                    }
                });
            }
        }, "KSYMediaPlayer-prepare").start();
    }

    private void onSourceRead(int generation, long duration) {
        if (generation != mGeneration || mState != STATE_PREPARING) {
            return;
        }
        if (duration < 0) {
            mState = STATE_ERROR;
            if (mOnError == null || !mOnError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                if (mOnCompletion != null) {
                    mOnCompletion.onCompletion(this);
                }
            }
            return;
        }
        mDuration = duration;
        mBasePosition = 0;
        mState = STATE_PREPARED;
        if (mOnBuffering != null) {
            mOnBuffering.onBufferingUpdate(this, 100);
        }
        if (mOnPrepared != null) {
            mOnPrepared.onPrepared(this);
        }
    }

    /** The duration of a finished playlist in ms, 0 for anything else; an unreadable source throws. */
    static long readDuration(String path) throws IOException {
        InputStream in;
        if (path.startsWith("/")) {
            in = new FileInputStream(new File(path));
        } else {
            URLConnection connection = new URL(path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            in = connection.getInputStream();
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U")) {
                return 0;
            }
            double seconds = 0;
            boolean ended = false;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring("#EXTINF:".length());
                    int comma = value.indexOf(',');
                    if (comma >= 0) {
                        value = value.substring(0, comma);
                    }
                    try {
                        seconds += Double.parseDouble(value.trim());
                    } catch (NumberFormatException ignored) {
                        // an entry without a length adds nothing
                    }
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            return ended ? (long) (seconds * 1000) : 0;
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            if (mState == STATE_COMPLETED) {
                mBasePosition = 0;
            }
            mBaseClock = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
            mHandler.removeCallbacks(mTicker);
            mHandler.postDelayed(mTicker, TICK);
        } else if (mState != STATE_STARTED) {
            throw new IllegalStateException("start in state " + mState);
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mTicker);
        } else if (mState != STATE_PAUSED) {
            throw new IllegalStateException("pause in state " + mState);
        }
    }

    @Override
    public void stop() {
        if (mState == STATE_IDLE || mState == STATE_INITIALIZED || mState == STATE_ERROR
                || mState == STATE_END) {
            throw new IllegalStateException("stop in state " + mState);
        }
        mBasePosition = getCurrentPosition();
        mState = STATE_STOPPED;
        mGeneration++;
        mHandler.removeCallbacks(mTicker);
    }

    @Override
    public void reset() {
        mGeneration++;
        mHandler.removeCallbacks(mTicker);
        mPath = null;
        mDuration = 0;
        mBasePosition = 0;
        mState = STATE_IDLE;
    }

    @Override
    public void release() {
        reset();
        mState = STATE_END;
        mOnPrepared = null;
        mOnCompletion = null;
        mOnBuffering = null;
        mOnSeekComplete = null;
        mOnVideoSize = null;
        mOnError = null;
    }

    @Override
    public void seekTo(long msec) {
        if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                && mState != STATE_COMPLETED) {
            throw new IllegalStateException("seekTo in state " + mState);
        }
        long to = Math.max(0, msec);
        if (mDuration > 0) {
            to = Math.min(to, mDuration);
        }
        mBasePosition = to;
        mBaseClock = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekComplete != null) {
                    mOnSeekComplete.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_STARTED) {
            long position = mBasePosition + SystemClock.uptimeMillis() - mBaseClock;
            return mDuration > 0 ? Math.min(position, mDuration) : position;
        }
        if (mState == STATE_IDLE || mState == STATE_INITIALIZED || mState == STATE_PREPARING) {
            return 0;
        }
        return mBasePosition;
    }

    @Override
    public long getDuration() {
        return mState >= STATE_PREPARED && mState <= STATE_COMPLETED ? mDuration : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBuffering = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSize = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }
}
