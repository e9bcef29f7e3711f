/*
 * Holds a home page picture URL together with the version string of that home page.
 */
package com.belnelia.transport.iepg.dto;

public class HomePage {

    private String picURL;
    private String homePageVersion;

    /**
     * There is no no-argument constructor, so both values must be supplied when the object is
     * created. Either may be null, since nothing checks them.
     */
    public HomePage(String picURL, String homePageVersion){
        this.picURL = picURL;
        this.homePageVersion = homePageVersion;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getHomePageVersion() {
        return homePageVersion;
    }

    public void setHomePageVersion(String homePageVersion) {
        this.homePageVersion = homePageVersion;
    }
}
