package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;

import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.request.GetAssetDetailParameters;
import com.belnelia.transport.iepg.request.GetAssetListParameters;
import com.belnelia.transport.iepg.request.GetAssetSrcParameters;
import com.belnelia.transport.iepg.request.GetCatalogParameters;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.transport.iepg.response.CatalogInfoJson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VOD catalogue: catalogues a level deep, a catalogue's programmes by page, details, sources. */
@RunWith(RobolectricTestRunner.class)
public class VodBackendTest extends BackendTestBase {

    private List<CatalogInfo> catalog(String parent, String iteration) {
        final GetCatalogParameters p = new GetCatalogParameters();
        p.setParentId(parent);
        p.setIteration(iteration);
        return ((CatalogInfoJson) call(l -> SKIepgAgent.getInstance().getCatalog(p, l)).bean).getCatalog();
    }

    @Test
    public void catalogueAndItsProgrammesByPage() {
        assertEquals(17, catalog("60002", "1").size());
        List<CatalogInfo> movies = catalog("60010", "0");
        assertEquals(2, movies.size());
        assertEquals("Action", movies.get(0).getAlias());

        final GetAssetListParameters p = new GetAssetListParameters();
        p.setCatalogId("60010");
        p.setPageSize(2);
        // 17 films: the ninth page of two holds the last
        p.setCurPage(9);
        AssetListVoJson page = (AssetListVoJson) call(l -> SKIepgAgent.getInstance().getAssetList(p, l)).bean;
        assertEquals(1, page.getAssetList().size());
        assertEquals("Fast Lane", page.getAssetList().get(0).getAssetName());
    }

    @Test
    public void detailAndEpisodesOfASeries() {
        final GetAssetDetailParameters p = new GetAssetDetailParameters();
        p.setResourceCode("A2001");
        AssetDetailJson detail = (AssetDetailJson) call(l -> SKIepgAgent.getInstance().getAssetDetail(p, l)).bean;
        assertEquals("River Town", detail.getAssetInfo().getAssetName());
        assertEquals(30, detail.getAssetInfo().getTotalChapters());

        final GetAssetSrcParameters src = new GetAssetSrcParameters();
        src.setResourceCode("A2001");
        AssetSource source = ((AssetSourceJson) call(l -> SKIepgAgent.getInstance().getAssetSrc(src, l)).bean)
                .getSources().get(0);
        assertEquals("com.example.series", source.getPkgName());
        assertEquals(3, source.getEpisodes().size());
    }

    @Test
    public void anOfflineProgrammeAnswers2101() {
        final GetAssetDetailParameters p = new GetAssetDetailParameters();
        p.setResourceCode("A9001");
        assertEquals(2101, call(l -> SKIepgAgent.getInstance().getAssetDetail(p, l)).bean.getRet());
    }
}
