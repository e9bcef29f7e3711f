/*
 * Holds each main search category's type string in a public field that callers read directly.
 * Asset categories use an asset: prefix followed by a subtype.
 */
package com.belnelia.enums;

public enum SearchMainType {

    APPINFO("appInfo"), PROGRAM("program"), CHANNEL("channel"),
    ASSET_MOVIE("asset:movie"), ASSET_TV("asset:tv"),
    ASSET_SHOW("asset:show"), ASSET_SPORTS("asset:sports"),
    ASSET_CARTOON("asset:cartoon");
    public String value;

    private SearchMainType(String value) {
        this.value = value;
    }
}
