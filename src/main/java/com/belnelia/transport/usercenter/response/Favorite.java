/*
 * Flat record for one saved entry, holding display text and images, three int service identifiers,
 * launch data for an app, and bookkeeping such as time, rank and userId. It extends BaseJsonBean.
 * It is either created empty and filled by setters or built in one step by the long constructor.
 * No method checks or derives anything: each getter returns its field and each setter overwrites
 * it, so every value is exactly what the caller or source supplied.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

public class Favorite extends BaseJsonBean
{
	private String				id;
	private String				objId;			//获取节目ID
	private String				objDesc;		//应用描述
	private String				name;			//节目名称
	private String				logoUrl;		//logo图片
	private String				iconUrl;		//图标路径
	/**
	 * The three int identifiers default to 0 when never set, so a 0 cannot be told apart from an
	 * absent value.
	 */
	private int					networkID;		//网络ID
	private int					tsID;			//TSID
	private int					serviceID;		//屏ID
	private String				logicNumber;	//逻辑ID
	private String				customTypes;	//自定义多个标签
	private long				time;			//收藏时间
	/**
	 * Stored as raw text; nothing in this class parses the XML.
	 */
	private String				data;			//用于节目单xml
	/**
	 * rank is only stored; no sorting happens here.
	 */
	private int					rank;			//收藏排序
	private String				command;		//点播命令
	private String				versionCode;	//应用versionCode
	private String				terminalType;	//终端类型
	private String				appScheme;		//App启动所需字段
	private String				apkFileUrl;		//APK下载地址
	private String				appFilePackage; //应用包名
	private String				userId;			//后台自动添加，不需要客户端
	private String				historyType;	//观看历史类型
	private String				versionType;	//自定义字段,用于区别历史playlive和playvod类型
	private String				mark;			//推荐标签显示字段
	/**
	 * Read through isSelected() but written through setIsSelected(); it starts false.
	 */
	private boolean				isSelected;		//默认为false,选中为true
	/**
	 * No code here limits opMode to the listed values, so any int is stored. It stays 0 when only
	 * the long constructor is used.
	 */
	private int					opMode;			//0:客户端展示,1:跳转控制页,2:执行Apk文件地址，3,跳转OP页面
	private String				opFileUrl;		//App页面fileUrl,tv跳转的伪url

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public String getVersionCode()
	{
		return versionCode;
	}

	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}

	public String getTerminalType()
	{
		return terminalType;
	}

	public void setTerminalType(String terminalType)
	{
		this.terminalType = terminalType;
	}

	public String getAppScheme()
	{
		return appScheme;
	}

	public void setAppScheme(String appScheme)
	{
		this.appScheme = appScheme;
	}

	public String getApkFileUrl()
	{
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl)
	{
		this.apkFileUrl = apkFileUrl;
	}

	public String getAppFilePackage()
	{
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage)
	{
		this.appFilePackage = appFilePackage;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setIsSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public String getMark()
	{
		return mark;
	}

	public void setMark(String mark)
	{
		this.mark = mark;
	}

	public int getOpMode() {
		return opMode;
	}

	public void setOpMode(int mode) {
		this.opMode = mode;
	}

	public String getOpFileUrl() {
		return opFileUrl;
	}

	public void setOpFileUrl(String fileUrl) {
		this.opFileUrl = fileUrl;
	}

	/**
	 * Leaves every String null, the int and long fields 0, and isSelected false.
	 */
	public Favorite()
	{
	}

	/**
	 * Sets 25 of the 27 fields by position. opMode and opFileUrl are not among them and keep 0 and
	 * null. The last two arguments are isSelected then mark, the reverse of their field order, so
	 * check positions when calling.
	 */
	public Favorite(String id, String objId, String objDesc, String name, String logoUrl, String iconUrl,
			int networkID, int tsID, int serviceID, String logicNumber, String customTypes, long time, String data,
			int rank, String command, String versionCode, String terminalType, String appScheme, String apkFileUrl,
			String appFilePackage, String userId, String historyType, String versionType, boolean isSelected,
			String mark)
	{
		super();
		this.id = id;
		this.objId = objId;
		this.objDesc = objDesc;
		this.name = name;
		this.logoUrl = logoUrl;
		this.iconUrl = iconUrl;
		this.networkID = networkID;
		this.tsID = tsID;
		this.serviceID = serviceID;
		this.logicNumber = logicNumber;
		this.customTypes = customTypes;
		this.time = time;
		this.data = data;
		this.rank = rank;
		this.command = command;
		this.versionCode = versionCode;
		this.terminalType = terminalType;
		this.appScheme = appScheme;
		this.apkFileUrl = apkFileUrl;
		this.appFilePackage = appFilePackage;
		this.userId = userId;
		this.historyType = historyType;
		this.versionType = versionType;
		this.isSelected = isSelected;
		this.mark = mark;
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public String getObjDesc()
	{
		return objDesc;
	}

	public void setObjDesc(String objDesc)
	{
		this.objDesc = objDesc;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getObjId()
	{
		return objId;
	}

	public void setObjId(String objId)
	{
		this.objId = objId;
	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public int getNetworkID()
	{
		return networkID;
	}

	public void setNetworkID(int networkID)
	{
		this.networkID = networkID;
	}

	public int getTsID()
	{
		return tsID;
	}

	public void setTsID(int tsID)
	{
		this.tsID = tsID;
	}

	public int getServiceID()
	{
		return serviceID;
	}

	public void setServiceID(int serviceID)
	{
		this.serviceID = serviceID;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public String getLogicNumber()
	{
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber)
	{
		this.logicNumber = logicNumber;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getHistoryType()
	{
		return historyType;
	}

	public void setHistoryType(String historyType)
	{
		this.historyType = historyType;
	}

	public String getVersionType()
	{
		return versionType;
	}

	public void setVersionType(String versionType)
	{
		this.versionType = versionType;
	}

	public String getCustomTypes()
	{
		return customTypes;
	}

	public void setCustomTypes(String customTypes)
	{
		this.customTypes = customTypes;
	}

	/**
	 * Quotes each String field, so a null one prints as 'null'. opMode and opFileUrl are left out
	 * of the output. A Favorite with only name "A" set prints Favorite{id='null', objId='null',
	 * objDesc='null', name='A', and so on.
	 */
	@Override
	public String toString() {
		return "Favorite{" +
				"id='" + id + '\'' +
				", objId='" + objId + '\'' +
				", objDesc='" + objDesc + '\'' +
				", name='" + name + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", networkID=" + networkID +
				", tsID=" + tsID +
				", serviceID=" + serviceID +
				", logicNumber='" + logicNumber + '\'' +
				", customTypes='" + customTypes + '\'' +
				", time=" + time +
				", data='" + data + '\'' +
				", rank=" + rank +
				", command='" + command + '\'' +
				", versionCode='" + versionCode + '\'' +
				", terminalType='" + terminalType + '\'' +
				", appScheme='" + appScheme + '\'' +
				", apkFileUrl='" + apkFileUrl + '\'' +
				", appFilePackage='" + appFilePackage + '\'' +
				", userId='" + userId + '\'' +
				", historyType='" + historyType + '\'' +
				", versionType='" + versionType + '\'' +
				", mark='" + mark + '\'' +
				", isSelected=" + isSelected +
				'}';
	}
}
