package com.belnelia.transport;

/**
 * 
 * @ClassName: RequestSearchEngineUrls
 * @Description: 用于构造搜索引擎Url地址
 * 
 */
public class RequestSearchEngineUrls {

	/**
	 * These are bare action names, resolved against the search-engine base address.
	 */
	public static final String SEARCH_PROMPT = "prompt";  //搜索提示接口
	public static final String SEARCH = "search";  //搜索接口
	public static final String SEARCH_BY_CATEGORY = "searchByCategory";  //分类搜索接口
}
