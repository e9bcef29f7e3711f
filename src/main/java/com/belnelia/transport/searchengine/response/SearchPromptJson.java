/*
 * Reply body for keyword prompts, produced by SearchPromptParameters.fromJson, that holds the
 * suggested entries as a list of SearchPromptBean.
 */
package com.belnelia.transport.searchengine.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.searchengine.dto.SearchPromptBean;

import java.util.List;

public class SearchPromptJson extends BaseJsonBean {
    /**
     * Null until the constructor, the setter or parsing fills it.
     */
    private List<SearchPromptBean> result;
    
    

    public SearchPromptJson() {
	}

	public SearchPromptJson(List<SearchPromptBean> result) {
		this.result = result;
	}

	public List<SearchPromptBean> getResult() {
        return result;
    }

    public void setResult(List<SearchPromptBean> result) {
        this.result = result;
    }
}
