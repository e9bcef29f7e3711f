/*
 * Carries a server reply in one of two shapes and decides from it whether the call succeeded: a
 * numeric ret with retInfo, or a respseStatus string with respseDesc.
 */
package com.belnelia.transport.framework;

import android.app.Activity;

import com.belnelia.util.SKTextUtil;

public class BaseJsonBean {
    private int ret;
    private String retInfo;
    private String respseDesc;
	private String respseStatus;

    public BaseJsonBean() {
    }

    public BaseJsonBean(int ret, String retInfo) {
        super();
        this.ret = ret;
        this.retInfo = retInfo;
    }

    public BaseJsonBean(String respseDesc,String respseStatus) {
        this.respseDesc = respseDesc;
        this.respseStatus = respseStatus;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * A null bean means failure. A non-empty respseStatus takes precedence and must equal "0";
     * otherwise ret must be 0. Example: respseStatus "1" with ret 0 fails, while a bean with
     * neither field set passes because ret defaults to 0.
     */
    @Deprecated
    public static boolean checkResult(Activity context, BaseJsonBean vo) {
        boolean bol = true;

        if (vo == null) {
            bol = false;
        } else{
        if (!SKTextUtil.isNull(vo.getRespseStatus())) {
			if (!"0".equals(vo.getRespseStatus())) {
                bol = false;
            }
		} else {
            if (vo.getRet() != 0) {
                bol = false;
            }
        }}
        return bol;
    }

    public static boolean checkResult(BaseJsonBean vo) {
        return checkResult(null, vo);
    }
    /**
     * Decides from ret alone, so a non-zero respseStatus does not make it fail.
     */
    public static boolean checkResult(Activity context, BaseJsonBean vo, String text) {
        boolean bol = true;

        if (vo == null) {
            bol = false;
        } else{
        if (vo.getRet() != 0) {
            bol = false;
        }}
        return bol;
    }
    public String getRespseDesc() {
        return respseDesc;
    }

    public void setRespseDesc(String respseDesc) {
        this.respseDesc = respseDesc;
    }

    public String getRespseStatus() {
        return respseStatus;
    }

    public void setRespseStatus(String respseStatus) {
        this.respseStatus = respseStatus;
    }
}
