/*
 * Collects the filters for a category search, turns them into a request parameter map and parses
 * the reply into a SearchByCategoryJson. Callers fill the fields through the setters or the full
 * constructor, and can attach extra key/value pairs through keyMap. checkParams, getParamsMap and
 * fromJson override BaseParameters. getParamsMap reads the fields at the moment it is called, so
 * every setter must run before it.
 */
package com.belnelia.transport.searchengine.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SearchByCategoryParameters extends BaseParameters {
    private String name;
    private String data;
    private String keyWord;
    /**
     * Page number and page size are sent as Integer values, and they go out as 0 when never set.
     */
    private int page;
    private int pageSize;
    private String sort;
    private String order;
    private String field_date;
    private String field_eventName;
    private String field_appName;
    private String field_categorys;
    private String field_customType;
    private String type;

    

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getField_date() {
		return field_date;
	}

	public void setField_date(String field_date) {
		this.field_date = field_date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getField_eventName() {
		return field_eventName;
	}

	public void setField_eventName(String field_eventName) {
		this.field_eventName = field_eventName;
	}

	public String getField_appName() {
		return field_appName;
	}

	public void setField_appName(String field_appName) {
		this.field_appName = field_appName;
	}

	public String getField_categorys() {
		return field_categorys;
	}

	public void setField_categorys(String field_categorys) {
		this.field_categorys = field_categorys;
	}

	public String getField_customType() {
		return field_customType;
	}

	public void setField_customType(String field_customType) {
		this.field_customType = field_customType;
	}
	
	public void setKeyMap(Map<String, String> keyMap) {
        this.keyMap = keyMap;
    }

    public Map<String, String> getKeyMap() {
        return keyMap;
    }

    /**
     * Extra request parameters that getParamsMap merges in last. The constructor and setter keep
     * the caller's own map rather than a copy, so later changes to that map show up in the next
     * parameter map.
     */
    private Map<String, String> keyMap;

	public SearchByCategoryParameters() {
	}

	/**
	 * Arguments follow the field order, with keyMap last. Many neighbouring parameters are
	 * Strings, so the compiler cannot catch two of them passed in swapped order.
	 */
	public SearchByCategoryParameters(String name, String data,
			String keyWord, int page, int pageSize, String sort,
			String order, String field_date, String field_eventName,
			String field_appName, String field_categorys,
			String field_customType, String type, Map<String,String>keyMap) {
		this.name = name;
		this.data = data;
		this.keyWord = keyWord;
		this.page = page;
		this.pageSize = pageSize;
		this.sort = sort;
		this.order = order;
		this.field_date = field_date;
		this.field_eventName = field_eventName;
		this.field_appName = field_appName;
		this.field_categorys = field_categorys;
		this.field_customType = field_customType;
		this.type = type;
		this.keyMap = keyMap;
	}

	/**
	 * Accepts every combination of fields, all-null included, because it never returns an SKError.
	 */
	@Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps the keys in alphabetical order and accepts null values, so an unset
        // String field is still sent as a key mapped to null.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("name", name);
        params.put("data", data);
        params.put("keyWord", keyWord);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sort", sort);
        params.put("order", order);
        // field_eventName and field_appName are put into this map under their field names, like
        // the other filters.
        params.put("field_date", field_date);
        params.put("field_eventName", field_eventName);
        params.put("field_appName", field_appName);
        params.put("field_categorys", field_categorys);
        params.put("field_customType", field_customType);
        params.put("type", type);
        // The keyMap entries go in after the fixed fields, so a matching key replaces the field's
        // value: with page set to 1 and keyMap holding page mapped to "3", the string "3" is sent.
        // The entries are merged only when SKTextUtil.isNull does not flag the map.
        if (!SKTextUtil.isNull(keyMap)) {
            Set<Map.Entry<String, String>> entrySet = keyMap.entrySet();
            for (Map.Entry<String, String> keys : entrySet) {
                params.put(keys.getKey(), keys.getValue());
            }
        }
        return params;
    }

    @Override
    public SearchByCategoryJson fromJson(String jsonData) {
        // Logs the current time under the SearchActivity tag, marking when parsing of this reply
        // starts.
        Log.d("SearchActivity", "fromJson:" + SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
        SearchByCategoryJson json = null;
        try {
            // Uses the gson instance inherited from BaseParameters, and the anonymous TypeToken
            // subclass captures the target type.
            json = gson.fromJson(jsonData, new TypeToken<SearchByCategoryJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换SearchByCategoryJson对象时出错");
            SKLog.e(e);
        }
        return json;
    }

}
