package com.belnelia.ffk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.ksyun.media.player.IMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Seeking back in a live programme switches the player to time-shift, and forward past now back to live. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeShiftSeekTest {

    /** The player screen with the address fetch counted instead of sent. */
    static class Player extends AbsBaseVideoPlayer {
        int starts;

        @Override
        public void startPlay() {
            starts++;
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        }
    }

    private Player player;
    private ChannelInfo channel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new Player();
        player.mContext = activity;
        player.mPreview = new SurfaceView(activity);
        channel = new ChannelInfo();
        channel.setTtvSupport(1);
        player.channelInfo = channel;
        ProgramInfo programme = new ProgramInfo();
        // The programme began an hour ago.
        programme.setBeginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(BaseApplication.getCurrentTimeMills() - 3600 * 1000L)));
        player.curProgramInfo = programme;
        player.playType = PlayType.VOB;
    }

    @Test
    public void seekingBackPlaysTimeShiftAndSeekingPastNowPlaysLive() {
        player.stopTrackingTouch(3000);
        assertEquals(PlayType.DELAY, player.playType);
        // 600 s behind live, less the 5 s margin
        assertTrue(String.valueOf(player.delay), player.delay >= 594 && player.delay <= 596);
        assertEquals(1, player.starts);

        player.stopTrackingTouch(3700);
        assertEquals(PlayType.VOB, player.playType);
        assertEquals(0, player.delay);
        assertTrue(player.getTimeCode() >= 3599 && player.getTimeCode() <= 3601);
        assertEquals(2, player.starts);
    }

    @Test
    public void aChannelWithoutTimeShiftRefusesTheSeek() {
        channel.setTtvSupport(0);
        player.stopTrackingTouch(3000);
        assertEquals(PlayType.VOB, player.playType);
        assertEquals(0, player.starts);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
