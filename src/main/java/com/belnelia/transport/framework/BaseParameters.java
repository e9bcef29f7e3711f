/*
 * Base class for request parameter objects. It holds settings shared by every request and builds
 * their common key-value map, leaving validation, the request-specific map and reply parsing to
 * subclasses. The constructor copies version, terminal type, resolution, zip, custom type and city
 * code from the SKServiceAgentConfig singleton. serviceType, dataType and testData keep their
 * initial values until a setter changes them. Both maps are TreeMaps, so their keys come out in
 * alphabetical order.
 */
package com.belnelia.transport.framework;

import com.google.gson.Gson;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.Session;

import java.util.Map;
import java.util.TreeMap;

public abstract class BaseParameters {

    /**
     * One Gson instance per parameters object, used by subclasses when parsing replies in
     * fromJson.
     */
    protected Gson gson = new Gson();

    // 客户端应用版本号
    private String version = "V001";
    // 终端类型
    private TerminalType terminalType = TerminalType.PHONE;
    // 客户端分辨率
    private String resolution = "1280*720";
    // 是否压缩
    private boolean zip = false;
    // 服务类型
    private ServiceType serviceType = ServiceType.FUC_URL;
    // 请求字符类型
    private DataType dataType = DataType.JSON;
    // APP请求类型
    private VersionType customType = VersionType.WK;
    // 地区代码
    private String cityCode = "0";
    // 是否uri测试数据
    private boolean testData = false;
    // 用户威看ID
    private String weikanID;

    // 业务字段
    private String field_channelId;

    /**
     * Runs after the field initializers, so these config values replace the defaults written on
     * the fields above.
     */
    public BaseParameters() {
        SKServiceAgentConfig skServiceAgentConfig = SKServiceAgentConfig.getInstance();
        this.version = skServiceAgentConfig.getVersion();
        this.terminalType = skServiceAgentConfig.getTerminalType();
        this.resolution = skServiceAgentConfig.getResolution();
        this.zip = skServiceAgentConfig.getZip();
        this.customType = skServiceAgentConfig.getCustomType();
        this.cityCode = skServiceAgentConfig.getCityCode();
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public VersionType getCustomType() {
        return customType;
    }

    public void setCustomType(VersionType customType) {
        this.customType = customType;
    }

    public boolean getZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getWeikanID() {
        return weikanID;
    }

    public void setWeikanID(String weikanID) {
        this.weikanID = weikanID;
    }

    public boolean isTestData() {
        return testData;
    }

    public void setTestData(boolean testData) {
        this.testData = testData;
    }

    public String getFieldChannelId() {
        return field_channelId;
    }

    public void setFieldChannelId(String field_channelId) {
        this.field_channelId = field_channelId;
    }

    public Map<String, Object> getBaseParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        // Any other data type gets an empty map, so none of the base values are sent.
        if (getDataType() == DataType.JSON) {
            map.put("version", version);
            map.put("terminalType", terminalType.getValue());
            map.put("resolution", resolution);
            // zip is sent as the string "1" or "0" rather than as a boolean.
            map.put("zip", zip ? "1" : "0");
            if(customType != VersionType.UNKNOWN) {
                map.put("customType", customType.getValue());
            }
            map.put("cityCode", cityCode);
            Session session = Session.getInstance();
            // Building the map also stores the logged-in user's name into weikanID, so getWeikanID
            // reflects the last map built while logged in.
            if (session.isLogined()) {
                weikanID = session.getUserInfo().getName();
                map.put("weikanID", weikanID);
            }
            // For SEARCH_URL and APP_URL, the channel id from BaseApplication overwrites any value
            // given to setFieldChannelId. SEARCH_URL sends it as field_channelId and APP_URL as
            // channelId. Other service types send no channel key.
            if (serviceType == ServiceType.SEARCH_URL || serviceType == ServiceType.APP_URL) {
                field_channelId = BaseApplication.channelId;
                if (serviceType == ServiceType.SEARCH_URL) {
                    map.put("field_channelId", field_channelId);
                } else if (serviceType == ServiceType.APP_URL) {
                    map.put("channelId", field_channelId);
                }
            }
        }
        return map;
    }

    public abstract SKError checkParams();

    public abstract BaseJsonBean fromJson(String json);

    /**
     * Request-specific entries, such as StringEntity in DataReportParameters.
     */
    public abstract Map<String, Object> getParamsMap();


}
