/*
 * Response bean for an app update reply, extending BaseJsonBean with two lists: update Params and
 * Updateinfo entries for the APK. Both start null, and the getters hand back the stored lists, not
 * copies.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.Params;
import com.belnelia.transport.usercenter.dto.Updateinfo;

import java.util.List;

public class AppUpdateJson extends BaseJsonBean
{
	private List<Params> params;// APP升级params

	private List<Updateinfo> updateinfo;// APK基本信息集

	public List<Params> getParams() {
		return params;
	}

	public List<Updateinfo> getUpdateinfo() {
		return updateinfo;
	}

	public void setParams(List<Params> params) {
		this.params = params;
	}

	public void setUpdateinfo(List<Updateinfo> updateinfo) {
		this.updateinfo = updateinfo;
	}

}
