package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;

import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailsParameters;
import com.belnelia.transport.appstore.request.AppInfoParameters;
import com.belnelia.transport.appstore.request.AppParameters;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.enums.HttpMethod;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app store: the types, a type's apps by page, details by package names. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreBackendTest extends BackendTestBase {

    @Test
    public void typesAppsOfATypeAndDetailsByPackage() {
        AppJson types = (AppJson) call(l -> SKAppStoreAgent.getInstance()
                .getAppTypeList(null, new AppParameters(), HttpMethod.GET, l)).bean;
        assertEquals("Games", types.getResultObject().get(0).getName());

        final AppInfoParameters games = new AppInfoParameters();
        games.setTypeId("1");
        games.setStart(2);
        games.setLimit(1);
        List<AppDetail> page = ((AppInfoJson) call(l -> SKAppStoreAgent.getInstance()
                .getAppsBYTypeId(null, games, HttpMethod.GET, l)).bean).getResultObject().getResultList();
        assertEquals(1, page.size());
        assertEquals("Block Puzzle", page.get(0).getName());

        final AppDetailsParameters details = new AppDetailsParameters();
        details.setPackageNames("com.example.weather,com.example.cinema,");
        List<AppDetail> found = ((AppDetailsJson) call(l -> SKAppStoreAgent.getInstance()
                .getDetailBYPackageNames(null, details, HttpMethod.GET, l)).bean).getResultObject();
        assertEquals(2, found.size());
        assertEquals(30, found.get(0).getVersionCode());
    }
}
