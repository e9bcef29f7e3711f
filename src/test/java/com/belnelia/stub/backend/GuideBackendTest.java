package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.request.GetChannelsParameters;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.iepg.request.GetProgramTypeParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live TV guide: channel types, channels by type, a day's programmes, what airs now. */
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
    public void liveProgrammesOfATypeAreOnNow() {
        GetProgramTypeParameters typeParameters = new GetProgramTypeParameters();
        typeParameters.setType("relate");
        GetProgramTypeJson types = (GetProgramTypeJson)
                call(l -> SKDepgAgent.getInstance().getProgramType(typeParameters, l)).bean;
        assertEquals("11", types.getResult().get(0).getId());

        final GetLiveProgramsParameters p = new GetLiveProgramsParameters();
        p.setTypeId("12");
        p.setCurPage(1);
        p.setPageSize(10);
        List<LiveProgramsRelate> live = ((GetLiveProgramsJson)
                call(l -> SKDepgAgent.getInstance().getLivePrograms(p, l)).bean).getLiveResult();
        assertEquals(1, live.size());
        assertEquals("Sport One", live.get(0).getChannelName());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        assertTrue(live.get(0).getBeginTime().compareTo(now) <= 0 && now.compareTo(live.get(0).getEndTime()) < 0);
    }

    @Test
    public void theChannelsCurrentProgrammeComesFromTodaysGuide() {
        final GetChannelCurrentProgramsParameters p = new GetChannelCurrentProgramsParameters();
        p.setChannelResourceCode("101");
        ProgramInfo now = ((ChannelCurrentProgramInfoListJson)
                call(l -> SKIepgAgent.getInstance().getChannelCurrentPrograms(p, l)).bean).getCurrentProgram();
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
