package com.welledor.lightroompresets.core.rest.entities.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * What the app knows of its AppsFlyer install, sent so the server can join it to this device.
 */
public class AppsFlyerDataForm {

    @SerializedName("appsflyer_id")
    private String mAppsFlyerId;

    @SerializedName("package_name")
    private String mPackageName;

    public AppsFlyerDataForm(String appsFlyerId, String packageName) {
        mAppsFlyerId = appsFlyerId;
        mPackageName = packageName;
    }
}
