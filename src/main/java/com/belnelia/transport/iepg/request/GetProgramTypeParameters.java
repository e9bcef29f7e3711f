/*
 * Gathers the optional identifiers for a program type lookup, exports them as request parameters
 * and parses the reply into GetProgramTypeJson. checkParams always returns null, so any
 * combination of the six fields passes validation, even all null. Each unset field is put into the
 * map with a null value.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetProgramTypeParameters extends BaseParameters {

	public Integer getServiceID() {
		return serviceID;
	}

	public void setServiceID(Integer serviceID) {
		this.serviceID = serviceID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSmartcardID() {
		return smartcardID;
	}

	/**
	 * The parameter name differs from the field; it still sets smartcardID, which is exported
	 * under the key smartcardID.
	 */
	public void setSmartcardID(String smartcard_id) {
		this.smartcardID = smartcard_id;
	}

	public Integer getTsID() {
		return tsID;
	}

	public void setTsID(Integer tsID) {
		this.tsID = tsID;
	}

	public Integer getNetworkID() {
		return networkID;
	}

	public void setNetworkID(Integer networkID) {
		this.networkID = networkID;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * Stores its argument in typeId, which is exported under the key typeId.
	 */
	public void setTypeId(String categoryId) {
		this.typeId = categoryId;
	}

	private String smartcardID;
	private Integer tsID;
	private Integer networkID;
	private Integer serviceID;
	private String type;
	private String typeId;

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders keys by String comparison: networkID, serviceID, smartcardID, tsID, type,
		// typeId. type comes before typeId because it is a prefix of it.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("smartcardID", smartcardID);
		params.put("tsID", tsID);
		params.put("networkID", networkID);
		params.put("serviceID", serviceID);
		params.put("typeId", typeId);
		params.put("type", type);
		return params;
	}

	@Override
	public GetProgramTypeJson fromJson(String jsonData) {
		GetProgramTypeJson json = null;
		try {
			json = gson.fromJson(jsonData,
					new TypeToken<GetProgramTypeJson>() {
					}.getType());
		} catch (Exception e) {
			SKLog.e("转换GetProgramTypeJson对象时出错");
		}
		return json;
	}

}
