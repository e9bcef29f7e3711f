/*
 * Plain mutable holder for one app's check result: string fields for its file URLs, package, id,
 * logo and text, plus two int fields, each reached only through a matching getter and setter. No
 * field is validated or derived from another, so whatever a setter receives, including null, is
 * what the getter and toString later return.
 */
package com.belnelia.transport.appstore.dto;

public class AppCheckInfo {
	private String apkFileUrl;
    private String thirdApkUrl;
	private String appFilePackage;
    private String appId;

    public String getApkFileUrl() {
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}
	
	public String getThirdApkUrl() {
		return thirdApkUrl;
	}

	public void setThirdApkUrl(String thirdApkUrl) {
		this.thirdApkUrl = thirdApkUrl;
	}
	
	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}
	
	public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
	
	private String appLogos;
    private String description;
	private String name;
	/**
	 * Primitive int, so a size that was never set reads as 0 rather than null; the same holds for
	 * versionCode below.
	 */
	private int size;
	private int versionCode;

    public String getAppLogos() {
        return appLogos;
    }

    public void setAppLogos(String appLogos) {
        this.appLogos = appLogos;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Prints every field in declaration order under the label CheckInfo rather than the class
     * name; string fields are quoted, so an unset one shows as 'null' while the two ints print
     * bare.
     */
    @Override
	public String toString() {
		return "CheckInfo{" +
				"apkFileUrl='" + apkFileUrl + '\'' +
				", thirdApkUrl='" + thirdApkUrl + '\'' +
				", appFilePackage='" + appFilePackage + '\'' +
                ", appId='" + appId + '\'' +
                ", appLogos='" + appLogos + '\'' +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", versionCode=" + versionCode +
				'}';
	}
}
