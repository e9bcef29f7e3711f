package com.belnelia.transport.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The common parameters every JSON request sends: which keys go out for each service type and
 * login state.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseParametersTest {

    @After
    public void logout() {
        Session.getInstance().setLogined(false);
        SKServiceAgentConfig.getInstance().setZip(false);
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.WK);
    }

    private static Map<String, Object> baseParams(ServiceType type) {
        GetLiveProgramsParameters parameters = new GetLiveProgramsParameters();
        parameters.setServiceType(type);
        return parameters.getBaseParamsMap();
    }

    @Test
    public void channelIdGoesUnderTheKeyOfTheServiceType() {
        BaseApplication.channelId = "yaha";
        Map<String, Object> search = baseParams(ServiceType.SEARCH_URL);
        assertEquals("yaha", search.get("field_channelId"));
        assertFalse(search.containsKey("channelId"));

        Map<String, Object> app = baseParams(ServiceType.APP_URL);
        assertEquals("yaha", app.get("channelId"));
        assertFalse(app.containsKey("field_channelId"));

        Map<String, Object> epg = baseParams(ServiceType.EPG_URL);
        assertFalse(epg.containsKey("channelId"));
        assertFalse(epg.containsKey("field_channelId"));
        assertEquals(3, epg.get("terminalType"));
    }

    @Test
    public void weikanIdIsSentOnlyWhileLoggedInWithATicket() {
        assertFalse(baseParams(ServiceType.FUC_URL).containsKey("weikanID"));

        UserLoginParameters login = new UserLoginParameters();
        Session.getInstance().setUserInfo(login.fromJson(
                "{\"ret\":0,\"result\":{\"name\":\"u1\",\"ticket\":\"t1\"}}").getResult());
        Session.getInstance().setLogined(true);
        assertEquals("u1", baseParams(ServiceType.FUC_URL).get("weikanID"));

        Session.getInstance().setUserInfo(login.fromJson("{\"result\":{\"name\":\"u2\"}}").getResult());
        assertFalse(baseParams(ServiceType.FUC_URL).containsKey("weikanID"));
    }

    @Test
    public void zipAndCustomTypeFollowTheConfigAndOtherDataTypesSendNothing() {
        SKServiceAgentConfig.getInstance().setZip(true);
        SKServiceAgentConfig.getInstance().setCustomType(VersionType.UNKNOWN);
        Map<String, Object> map = baseParams(ServiceType.EPG_URL);
        assertEquals("1", map.get("zip"));
        assertFalse(map.containsKey("customType"));
        assertTrue(map.containsKey("cityCode"));

        GetLiveProgramsParameters xml = new GetLiveProgramsParameters();
        xml.setDataType(DataType.XML);
        assertTrue(xml.getBaseParamsMap().isEmpty());
    }

    @Test
    public void cityCodeComesFromTheSettingThenTheVersionThenTheLocatedCity() {
        SKSharePerfance preferences = SKSharePerfance.getInstance();
        SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();
        assertEquals("0", baseParams(ServiceType.EPG_URL).get("cityCode"));
        preferences.putString("city_code", "0571");
        assertEquals("0571", baseParams(ServiceType.EPG_URL).get("cityCode"));
        config.setCustomType(VersionType.FFK);
        assertEquals("0755999", config.getCityCode());
        preferences.putString("citycodeConfig", "010");
        assertEquals("010", baseParams(ServiceType.EPG_URL).get("cityCode"));
    }
}
