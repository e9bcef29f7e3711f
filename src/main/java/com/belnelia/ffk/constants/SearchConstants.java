/*
 * Two int codes that tell the all-results view (0) apart from the tab list view (1).
 */
package com.belnelia.ffk.constants;

public class SearchConstants {
	/**
	 * 全部结果
	 */
	public static final int ALL_SECOND=0;
	/**
	 * 分类tab列表结果
	 */
	public static final int TAB_FIRST=1;
	
}
