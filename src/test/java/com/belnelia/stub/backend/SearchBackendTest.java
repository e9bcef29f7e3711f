package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;

import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.belnelia.transport.iepg.request.GetSearchLabelParameters;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.request.SearchPromptParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.transport.searchengine.response.SearchPromptJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search engine: by keyword over the kinds asked for, by label filters, and the prompt. */
@RunWith(RobolectricTestRunner.class)
public class SearchBackendTest extends BackendTestBase {

    private List<SearchByCategoryList> search(final SearchByCategoryParameters p) {
        return ((SearchByCategoryJson) call(l -> SKSearchEngineAgent.getInstance().searchByCategory(p, l)).bean)
                .getResult();
    }

    /** The search screen's "all" search names no kinds: every group of its result pages comes back. */
    @Test
    public void keywordFindsEveryKindTheSearchScreenShows() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        SearchByCategoryParameters p = new SearchByCategoryParameters();
        p.setKeyWord("river");
        p.setPage(1);
        p.setPageSize(20);
        p.setSort("year");
        p.setOrder("desc");
        p.setField_date("[" + today + " TO " + today + "]");
        List<SearchByCategoryList> groups = search(p);
        List<String> names = new ArrayList<String>();
        for (SearchByCategoryList group : groups) {
            names.add(group.getName());
        }
        assertEquals(Arrays.asList("appInfo", "program", "channel", "asset:movie", "asset:tv", "asset:cartoon", "asset:show",
                "asset:sports"), names);
        assertEquals(2, groups.get(1).getTotalCount());
        assertEquals("River Town", groups.get(1).getResult().get(0).getEventName());
        assertEquals(0, groups.get(3).getTotalCount());
        assertEquals("A2001", groups.get(4).getResult().get(0).getResourceCode());
    }

    /** The filter screen's labels, then the films that one of their values picks, newest first. */
    @Test
    public void labelFiltersAndSortOrder() {
        final GetSearchLabelParameters labels = new GetSearchLabelParameters();
        labels.setTemplateId("10001");
        SearchLabel genre = ((SearchLabelJson) call(l -> SKIepgAgent.getInstance().getSearchLabel(labels, l)).bean)
                .getSearchLabel().get(0);
        assertEquals("Genre", genre.getLabelName());

        SearchByCategoryParameters p = new SearchByCategoryParameters();
        p.setData("asset");
        p.setName("asset");
        p.setSort("year");
        p.setOrder("desc");
        p.setPage(1);
        p.setPageSize(18);
        p.setField_categorys("60030");
        p.setKeyMap(Collections.singletonMap(genre.getSearchField(), genre.getSubLabelList().get(4).getValue()));
        List<SearchByCategoryList> groups = search(p);
        assertEquals(2, groups.get(0).getResult().size());
        assertEquals("Little Fox", groups.get(0).getResult().get(0).getAssetName());
        assertEquals("Moon Rabbits", groups.get(0).getResult().get(1).getAssetName());
    }

    @Test
    public void promptOffersMatchingNames() {
        final SearchPromptParameters p = new SearchPromptParameters();
        p.setKeyWord("one");
        p.setCount(10);
        SearchPromptJson prompt = (SearchPromptJson) call(l -> SKSearchEngineAgent.getInstance().searchPrompt(p, l)).bean;
        assertEquals(3, prompt.getResult().size());
        assertEquals("News One", prompt.getResult().get(0).getKeyWord());
    }
}
