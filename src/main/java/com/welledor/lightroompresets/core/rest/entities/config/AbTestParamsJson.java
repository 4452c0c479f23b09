package com.welledor.lightroompresets.core.rest.entities.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Gson-mapped A/B test the server put this user in.
 */
public class AbTestParamsJson {

    @Getter
    @SerializedName("name")
    private String mName;

    @Getter
    @SerializedName("group")
    private String mGroup;
}
