/*
 * Groups the bookmark records for one date, for a history list.
 */
package com.belnelia.transport.iepg.dto;

import com.belnelia.transport.usercenter.dto.BookMark;

import java.util.List;

public class HistoryVodItem {

	private String date;
	
	private List<BookMark> vodDatas;
	
	/**
	 * Stores the list reference as given, so later changes to that list show up here.
	 */
	public HistoryVodItem(String date, List<BookMark> vodDatas){
		this.date = date;
		this.vodDatas = vodDatas;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<BookMark> getVodDatas() {
		return vodDatas;
	}

	public void setVodDatas(List<BookMark> vodDatas) {
		this.vodDatas = vodDatas;
	}
	
	
}
