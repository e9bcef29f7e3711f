/*
 * Response bean for a paged list of live programs, carrying page counters, the full result list
 * and getters that split that list by type. Each typed getter clears its own cached list, scans
 * result, adds every entry whose type matches its keyword ignoring case, and returns that same
 * cached list. Because the list object is reused, a later call to the same getter empties and
 * refills a list the caller may still hold. When SKTextUtil.isNull reports result as null, the
 * getter returns null instead of an empty list.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 获取直播列表的对象
 * @ClassName: GetLiveProgramsJson 
 *
 */ 
public class GetLiveProgramsJson extends BaseJsonBean
{
	/**
	 * 总页数
	 */
	private int pageCount;
	/**
	 * 当前页码
	 */
	private int curPage;
	/**
	 * 分页的大小
	 */
	private int pageSize;
	/**
	 * 总记录数
	 */
	private int totalCount;
	/**
	 * 所有数据
	 */
	private List<LiveProgramsRelate> result;
	/**
	 * 需要的热门列表
	 */
	private List<LiveProgramsRelate> hotResult = new ArrayList<LiveProgramsRelate>();
	
	/**
	 * 需要的直播列表
	 */
	private List<LiveProgramsRelate> liveResult = new ArrayList<LiveProgramsRelate>();
	/**
	 * 需要的BTV列表
	 */ 
	private List<LiveProgramsRelate> btvResult = new ArrayList<LiveProgramsRelate>();
	/**
	 * 需要的应用列表
	 */ 
	private List<LiveProgramsRelate> appResult = new ArrayList<LiveProgramsRelate>();
	
	/**
	 * 需要的VOD列表
	 */ 
	private List<LiveProgramsRelate> vodResult = new ArrayList<LiveProgramsRelate>();
	
	/**
	 * 需要的广告列表
	 */ 
	private List<LiveProgramsRelate> adResult = new ArrayList<LiveProgramsRelate>();
	

	
	
	public GetLiveProgramsJson()
	{
		super();
	}

	/**
	 * Arguments run pageCount, curPage, pageSize, totalCount, then result. The typed lists are not
	 * filled here; each one is rebuilt on every call to its getter.
	 */
	public GetLiveProgramsJson(int pageCount, int curPage, int pageSize,
			int totalCount, List<LiveProgramsRelate> result)
	{
		super();
		this.pageCount = pageCount;
		this.curPage = curPage;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.result = result;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public int getCurPage()
	{
		return curPage;
	}

	public void setCurPage(int curPage)
	{
		this.curPage = curPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public List<LiveProgramsRelate> getResult()
	{
		return result;
	}

	public void setResult(List<LiveProgramsRelate> result)
	{
		this.result = result;
	}

	/**
	 * 类型为hot的节目列表
	 * @Title: getHotResult 
	 */
	public List<LiveProgramsRelate> getHotResult()
	{
		// Clearing comes before the null check, so when result is null the list from a previous
		// call is also emptied. For example, entries typed HOT, live and hot give a list of two,
		// since the match ignores case.
		hotResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("hot")) {
				hotResult.add(temp);
			};
		}
		return hotResult;
	}

	/**
	 * 类型为live的节目列表
	 * @Title: getLiveResult 
	 */
	public List<LiveProgramsRelate> getLiveResult()
	{
		// Uses the same clear-then-filter steps as getHotResult and keeps entries typed live in
		// any letter case.
		liveResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("live")) {
				liveResult.add(temp);
			};
		}
		return liveResult;
	}

	public List<LiveProgramsRelate> getBtvResult()
	{
		// Uses the same steps and keeps entries typed btv, ignoring case; the app, vod and ad
		// getters below follow the same pattern.
		btvResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("btv")) {
				btvResult.add(temp);
			};
		}
		return btvResult;
	}

	public List<LiveProgramsRelate> getAppResult()
	{
		appResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("app")) {
				appResult.add(temp);
			};
		}
		return appResult;
	}

	public List<LiveProgramsRelate> getVodResult()
	{
		vodResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("vod")) {
				vodResult.add(temp);
			};
		}
		return vodResult;
	}

	public List<LiveProgramsRelate> getAdResult()
	{
		adResult.clear();
		if(SKTextUtil.isNull(result)) return null;
		for(LiveProgramsRelate temp:result)
		{
			if(temp.getType().equalsIgnoreCase("ad")) {
				adResult.add(temp);
			};
		}
		return adResult;
	}
}
