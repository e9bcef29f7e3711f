package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.ProgramFragment;
import com.belnelia.ffk.player.IMediaControl;
import com.belnelia.ffk.player.MediaControllerFactory;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.request.GetChannelsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.PlayURLListJson;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live TV guide: channel types, channels by type, a day's programmes, what airs now, play addresses. */
@RunWith(RobolectricTestRunner.class)
public class GuideBackendTest extends BackendTestBase {

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private List<ProgramInfo> programmes(String code, String day) {
        final GetChannelProgramsParameters p = new GetChannelProgramsParameters();
        p.setChannelResourceCode(code);
        p.setBeginTime(day + " 00:00:00");
        p.setEndTime(day + " 23:59:59");
        return ((ProgramInfoListJson) call(l -> SKIepgAgent.getInstance().getChannelProgram(p, l)).bean).getProgram();
    }

    private ProgramInfo currentProgramme(String code) {
        final GetChannelCurrentProgramsParameters p = new GetChannelCurrentProgramsParameters();
        p.setChannelResourceCode(code);
        return ((ChannelCurrentProgramInfoListJson)
                call(l -> SKIepgAgent.getInstance().getChannelCurrentPrograms(p, l)).bean).getCurrentProgram();
    }

    @Test
    public void channelsArePagedWithinTheirType() {
        ChannelGroupInfoListJson types = (ChannelGroupInfoListJson)
                call(l -> SKIepgAgent.getInstance().getChannelTypes(new GetChannelTypesParameters(), l)).bean;
        assertEquals(3, types.getVideoTypeList().size());

        final GetChannelsParameters p = new GetChannelsParameters();
        p.setChannelVersion(0);
        p.setVideoType(1);
        p.setPageSize(2);
        p.setCurPage(2);
        ChannelInfoListJson page = (ChannelInfoListJson) call(l -> SKIepgAgent.getInstance().getChannels(p, l)).bean;
        assertEquals(2, page.getPageCount());
        assertEquals(1, page.getChannelInfo().size());
        assertEquals("Drama One", page.getChannelInfo().get(0).getChannelName());
    }

    @Test
    public void aDayOfProgrammesCoversTheDayWithinTheGuidesWeek() {
        List<ProgramInfo> week = programmes("102", day(-5));
        assertEquals(6, week.size());
        assertEquals(day(-5) + " 00:00:00", week.get(0).getBeginTime());
        for (int i = 1; i < week.size(); i++) {
            assertEquals(week.get(i - 1).getEndTime(), week.get(i).getBeginTime());
        }
        assertEquals(day(3) + " 22:00:00", programmes("102", day(3)).get(5).getBeginTime());
        assertTrue(programmes("102", day(-9)).isEmpty());
    }

    @Test
    public void theProgrammesPageListsWhatAirsNowInEachType() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProgramFragment.newInstance()).commitNow();
        final ViewPager types = (ViewPager) activity.findViewById(R.id.vp_program);
        waitFor(() -> types.getAdapter().getCount() > 0);
        assertEquals("Sport", types.getAdapter().getPageTitle(0).toString());

        GridView grid = (GridView) activity.findViewById(R.id.load_more_grid_view);
        final ListAdapter sport = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        waitFor(() -> sport.getCount() > 0);
        assertEquals(1, sport.getCount());
        TextView name = (TextView) sport.getView(0, null, grid).findViewById(R.id.program_item_name);
        assertEquals(currentProgramme("102").getEventName(), name.getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aChannelPlaysLiveAndAPastProgrammeToItsEnd() {
        final List<BaseJsonBean> replies = new ArrayList<BaseJsonBean>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((BaseJsonBean) msg.obj);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        SKManager.getPlayUrl(context, screen, "101", PlayType.VOB, 0, 0L, 0L, "", "", 0L, "");
        waitFor(() -> replies.size() == 1);
        long end = System.currentTimeMillis() / 1000 - 3600;
        SKManager.getPlayUrl(context, screen, "101", PlayType.PLAYBACK, 0, end - 1800, end, "", "", 0L, "");
        waitFor(() -> replies.size() == 2);

        IMediaControl live = MediaControllerFactory.getMediaController(context, null);
        live.play(((PlayURLListJson) replies.get(0)).getPalyURL());
        IMediaControl past = MediaControllerFactory.getMediaController(context, null);
        past.play(((PlayURLListJson) replies.get(1)).getPalyURL());
        waitFor(() -> live.isPlaying() && past.isPlaying());
        assertEquals(0, live.getDuration());
        assertEquals(1800 * 1000, past.getDuration());
        live.release();
        past.release();
    }

    @Test
    public void theChannelsCurrentProgrammeComesFromTodaysGuide() {
        ProgramInfo now = currentProgramme("101");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        assertTrue(now.getBeginTime().compareTo(time) <= 0 && time.compareTo(now.getEndTime()) <= 0);
        assertEquals("101", now.getChannelResourceCode());
    }

    @Test
    public void anOfflineChannelAnswers2103() {
        final GetChannelDetailParameters p = new GetChannelDetailParameters();
        p.setChannelID("302");
        BaseJsonBean reply = call(l -> SKIepgAgent.getInstance().getChannelDetail(p, l)).bean;
        assertEquals(2103, reply.getRet());
        assertFalse(BaseJsonBean.checkResult(reply));
    }
}
