package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnelia.transport.SKAppUpdateAgent;
import com.belnelia.transport.usercenter.dto.Updateinfo;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;
import com.belnelia.transport.usercenter.response.AppUpdateJson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own update check, with the parameters UpdateAgent sends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBackendTest extends BackendTestBase {

    private List<Updateinfo> check(int installedVersionCode) {
        final AppUpdateParameters p = new AppUpdateParameters();
        p.setVersion("3");
        p.setMac("02:00:00:00:00:00");
        p.setApplication("3_" + "1" + "_" + installedVersionCode);
        p.setChannelId("belnelia");
        p.setTerminaltype(3);
        p.setSystem("010");
        p.setAreacode("0755999");
        return ((AppUpdateJson) call(l -> SKAppUpdateAgent.getInstance().getAppUpdate(p, l)).bean).getUpdateinfo();
    }

    @Test
    public void aNewerVersionIsOfferedOnlyToOlderInstalls() {
        List<Updateinfo> offered = check(1);
        assertEquals(1, offered.size());
        assertEquals("2", offered.get(0).getUpdateversion());
        assertTrue(offered.get(0).getUpdateurl().startsWith(server.baseUrl()));
        assertTrue(check(2).isEmpty());
    }
}
