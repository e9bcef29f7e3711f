package com.belnelia.ffk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.ksyun.media.player.IMediaPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The controller that the player screens get from MediaControllerFactory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KSYMediaControlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IMediaControl control;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        control = MediaControllerFactory.getMediaController(RuntimeEnvironment.getApplication(), null);
        control.setPlayerListener(new IPlayerListener() {
            public void onPlayInit() { events.add("init"); }
            public void onPlayStart() { events.add("start"); }
            public void onPlayPause() { events.add("pause"); }
            public void onPlayResume() { events.add("resume"); }
            public void onPlayStop() { events.add("stop"); }
            public void onPlayCompletion() { events.add("completion"); }
            public void onSeek() { events.add("seek"); }
            public void onSeekComplete() { events.add("seekComplete"); }
            public void onProgress(int progress) { }
            public void onVolume() { }
            public void onRecordBookMark(int position) { events.add("bookmark"); }
            public void BufferingUpdate(MediaPlayer mp, int bufferingProgress) { }
            public void onError(int what, int extra) { events.add("error"); }
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) { }
        });
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    private String playlist() throws Exception {
        File f = folder.newFile("vod.m3u8");
        FileWriter w = new FileWriter(f);
        w.write("#EXTM3U\n#EXTINF:1.5,\na.ts\n#EXTINF:2.5,\nb.ts\n#EXT-X-ENDLIST\n");
        w.close();
        return f.getAbsolutePath();
    }

    @Test
    public void playsFromTheGivenPositionPausesResumesAndCompletes() throws Exception {
        control.playContinue(playlist(), 1000);
        assertEquals("init", events.get(0));
        assertTrue(control.isNullMediaPlayer());
        waitFor("start");
        assertEquals(4000, control.getDuration());
        assertTrue(control.isPlaying());
        assertTrue(control.getCurrentPos() >= 1000);

        control.pause();
        assertTrue(control.isPause());
        assertFalse(control.isPlaying());
        control.resume();
        assertFalse(control.isPause());
        assertEquals(java.util.Arrays.asList("init", "start", "seekComplete", "pause", "resume"), events);

        // A seek past the end stops at the end, where the play completes.
        control.seek(99000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(events.contains("seekComplete"));
        assertTrue(control.isComplete());
        assertEquals("completion", events.get(events.size() - 1));
    }

    @Test
    public void aSourceThatCannotBeReadIsReportedAsAnError() throws Exception {
        control.play(new File(folder.getRoot(), "missing.ts").getAbsolutePath());
        waitFor("error");
        assertFalse(events.contains("start"));
        assertTrue(control.isNullMediaPlayer());
    }
}
