package com.belnelia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.request.GetChannelsParameters;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.transport.usercenter.response.FavoriteListJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a reply is parsed into the bean of its request, and how its status is judged.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

    @Test
    public void aReplyFillsTheBeanOfItsRequest() {
        ChannelInfoListJson channels = new GetChannelsParameters().fromJson(
                "{\"ret\":0,\"pageCount\":4,\"channelInfo\":[{\"channelName\":\"One\",\"poster\":"
                        + "[{\"type\":1,\"localPath\":\"/p/1.png\"}]}]}");
        assertTrue(BaseJsonBean.checkResult(channels));
        assertEquals(4, channels.getPageCount());
        assertEquals("One", channels.getChannelInfo().get(0).getChannelName());
        assertEquals("/p/1.png", channels.getChannelInfo().get(0).getPoster().get(0).getLocalPath());

        FavoriteListJson favorites = new UserFavoriteListParameters().fromJson(
                "{\"ret\":0,\"pager\":{\"page\":2,\"total\":5},\"result\":[{\"objId\":\"c9\"}]}");
        assertEquals(2, favorites.getPager().getPage());
        assertEquals(5, favorites.getPager().getTotal());
        assertEquals("c9", favorites.getResult().get(0).getObjId());

        BookMarksJson bookmarks = new UserGetBookMarkListParameters().fromJson(
                "{\"ret\":0,\"pager\":{\"page\":1,\"total\":1},\"result\":[{\"objId\":\"101\",\"time\":3000}]}");
        assertEquals("101", bookmarks.getResult().get(0).getObjId());
        assertEquals(3000, bookmarks.getResult().get(0).getTime());
    }

    @Test
    public void liveProgrammesAreSortedIntoTheirListsByType() {
        GetLiveProgramsJson json = new GetLiveProgramsParameters().fromJson(
                "{\"ret\":0,\"result\":[{\"type\":\"hot\",\"name\":\"a\"},{\"type\":\"live\",\"name\":\"b\","
                        + "\"networkID\":7}]}");
        assertEquals("a", json.getHotResult().get(0).getName());
        assertEquals(1, json.getLiveResult().size());
        assertEquals(7, json.getLiveResult().get(0).getNetworkID());
        assertTrue(json.getBtvResult().isEmpty());
    }

    @Test
    public void aBrokenReplyGivesNoBeanAndTestDataGivesAnEmptyOne() {
        assertNull(new GetChannelsParameters().fromJson("<html>"));
        GetChannelsParameters testData = new GetChannelsParameters();
        testData.setTestData(true);
        assertNotNull(testData.fromJson(null));
    }

    @Test
    public void respseStatusDecidesBeforeRet() {
        assertFalse(BaseJsonBean.checkResult(new BaseJsonBean("failed", "1")));
        assertTrue(BaseJsonBean.checkResult(new BaseJsonBean("ok", "0")));
        assertFalse(BaseJsonBean.checkResult(new BaseJsonBean(2, "error")));
        assertTrue(BaseJsonBean.checkResult(new BaseJsonBean(0, null)));
        assertFalse(BaseJsonBean.checkResult(null));
    }
}
