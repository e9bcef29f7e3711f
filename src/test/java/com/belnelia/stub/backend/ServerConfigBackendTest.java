package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start-up: SKManager.getPram asks the configured server for the services' addresses, stores
 * them, and goes on to the data versions; every address is then this server's.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigBackendTest extends BackendTestBase {

    @Test
    public void serverConfigPointsEveryServiceAtTheServer() {
        SKSharePerfance prefs = SKSharePerfance.getInstance();
        for (ServiceType type : ServiceType.values()) {
            prefs.remove(type.getValue());
        }
        BaseApplication.dataVersion.clear();
        prefs.putString(ServiceType.SERVER_CONFIG.getValue(), server.baseUrl() + "config/");

        SKManager.getPram(BaseApplication.getContext(), "serverConfig");
        waitFor(() -> !BaseApplication.dataVersion.isEmpty());

        assertEquals(server.baseUrl() + "iepg/", prefs.getString(ServiceType.EPG_URL.getValue(), ""));
        assertEquals(server.baseUrl() + "uc/", prefs.getString(ServiceType.FUC_URL.getValue(), ""));
        assertEquals(server.baseUrl() + "pages/discover.html", prefs.getString(ServiceType.BROWER_URL.getValue(), ""));
        for (ServiceType type : ServiceType.values()) {
            assertTrue(type.name(), prefs.getString(type.getValue(), "").startsWith(server.baseUrl()));
        }
        assertEquals(Integer.valueOf(1), BaseApplication.dataVersion.get("3|0755999"));
    }
}
