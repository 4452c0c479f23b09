/*
 * Lombok @Getter generates a getter for each of the two fields. Either field stays null when its
 * key is absent from the settings JSON.
 */
package com.welledor.lightroompresets.core.rest.entities.config;

import com.google.gson.annotations.SerializedName;
import com.welledor.lightroompresets.core.config.entities.VipScreenParams;

import lombok.Getter;

/**
 * Gson-mapped server settings.
 */
public class ConfigResponseJson {

    @Getter
    @SerializedName("vip_three_plans")
    private VipScreenParams mVipThreePlans;

    @Getter
    @SerializedName("ab_test")
    private AbTestParamsJson mAbTest;
}
