/*
 * Holds the inputs for a keyword-prompt lookup and rejects them when no keyword is present. It
 * builds the request map from name, keyWord and count, and parses the reply into a
 * SearchPromptJson.
 */
package com.belnelia.transport.searchengine.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.searchengine.response.SearchPromptJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 
 *	提示关键字.
 *
 */
public class SearchPromptParameters extends BaseParameters {
    private String name;
    private String keyWord;
    /**
     * Sent as an Integer, and it is 0 when never set.
     */
    private int count;
    
    

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public SearchPromptParameters() {
	}

	public SearchPromptParameters(String name, String keyWord, int count) {
		this.name = name;
		this.keyWord = keyWord;
		this.count = count;
	}

	@Override
    public SKError checkParams() {
        //必须参数校验.
        if (SKTextUtil.isNull(keyWord)) {
            return new SKError(SKError.CHECK_ERROR, "keyWord", "keyWord不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // name is not checked, so it may be null and is still sent as a key in this sorted map.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("name", name);
        params.put("keyWord", keyWord);
        params.put("count", count);
        return params;
    }

    @Override
    public SearchPromptJson fromJson(String jsonData) {
        SearchPromptJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<SearchPromptJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换SearchPromptJson对象时出错");
            SKLog.e(e);
        }
        return json;
    }

}
