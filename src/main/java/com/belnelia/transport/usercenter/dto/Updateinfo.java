/*
 * Holds one upgrade package description: its app version type, checksum, download location,
 * upgrade type, size, version string and description text. It is filled either through the
 * all-arguments constructor or through the no-argument constructor plus setters, and it is
 * serializable so it can be passed or stored as a whole.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 升级信息数据模型
 */
public class Updateinfo implements Serializable {

    private int versiontype;//apk类型
    private String updatemd5;//包的Md5
    private String updateurl;//升级包的路径信息
    private int updatetype;//升级类型
    private long packagesize;//包的大小
    private String updateversion;//升级的版本信息
    private String updatedetail;//升级的描述信息

    /**
     * Stores every argument as given with no checks. Null strings and zero or negative sizes are
     * kept unchanged.
     */
    public Updateinfo(int versiontype, String updatemd5, String updateurl,
            int updatetype, long packagesize, String updateversion,
            String updatedetail) {
        super();
        this.versiontype = versiontype;
        this.updatemd5 = updatemd5;
        this.updateurl = updateurl;
        this.updatetype = updatetype;
        this.packagesize = packagesize;
        this.updateversion = updateversion;
        this.updatedetail = updatedetail;
    }

    /**
     * Leaves all fields at their defaults (zero numbers and null strings) until the setters are
     * called.
     */
    public Updateinfo() {
        super();
    }

    public int getVersiontype() {
        return versiontype;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public long getPackagesize() {
        return packagesize;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public String getUpdatedetail() {
        return updatedetail;
    }

    public void setVersiontype(int versiontype) {
        this.versiontype = versiontype;
    }

    public void setUpdatemd5(String updatemd5) {
        this.updatemd5 = updatemd5;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public void setPackagesize(long packagesize) {
        this.packagesize = packagesize;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public void setUpdatedetail(String updatedetail) {
        this.updatedetail = updatedetail;
    }

    @Override
    public String toString() {
        // Every value, numeric ones included, is printed inside single quotes.
        return "Updateinfo{" +
                "versiontype='" + versiontype + '\'' +
                ", updatemd5='" + updatemd5 + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", packagesize='" + packagesize + '\'' +
                ", updateversion='" + updateversion + '\'' +
                ", updatedetail='" + updatedetail + '}';
    }
}
