package com.welledor.lightroompresets.core.rest.entities.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * What the app knows of its Facebook app events install, sent so the server can join it to this
 * device.
 */
public class FacebookDataForm {

    @SerializedName("anonymous_id")
    private String mAnonymousId;

    @SerializedName("package_name")
    private String mPackageName;

    public FacebookDataForm(String anonymousId, String packageName) {
        mAnonymousId = anonymousId;
        mPackageName = packageName;
    }
}
