/*
 * Reads each VIP list from storage, falling back per list to the default. The REST API version
 * always comes from DefaultConfig, and no setter exists for it.
 */
package com.welledor.lightroompresets.core.config;

import com.welledor.lightroompresets.core.config.entities.VipOfferParams;
import com.welledor.lightroompresets.core.config.entities.VipScreenParams;
import com.welledor.lightroompresets.core.storage.ObjectsStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Config whose setters persist through ObjectsStorage. A value never set reads as the
 * DefaultConfig one. Lists are stored as arrays, whose element type survives the Gson round trip.
 */
public class RuntimeConfig implements Config {

    /**
     * These keys name the stored arrays; changing one leaves previously written values unread.
     */
    private static final String PrefsKey_VipOffers = "config-vip-offers";
    private static final String PrefsKey_VipScreens = "config-vip-screens";

    private ObjectsStorage mObjectsStorage;
    private Config mDefaultConfig;

    public RuntimeConfig(ObjectsStorage objectsStorage) {
        mObjectsStorage = objectsStorage;
        // DefaultConfig is built once and serves as the fallback for every read.
        mDefaultConfig = new DefaultConfig();
    }

    @Override
    public List<VipOfferParams> getVipOffers() {
        // The array is copied into an ArrayList because Arrays.asList gives a fixed-size list, and
        // callers may want to change the list.
        return mObjectsStorage.read(PrefsKey_VipOffers, VipOfferParams[].class)
                .<List<VipOfferParams>>map(offers -> new ArrayList<>(Arrays.asList(offers)))
                .orElse(mDefaultConfig.getVipOffers());
    }

    @Override
    public void setVipOffers(List<VipOfferParams> vipOffers) {
        // toArray sizes a new array of the element type. An empty list is written as an empty
        // array.
        mObjectsStorage.write(PrefsKey_VipOffers, vipOffers.toArray(new VipOfferParams[0]));
    }

    @Override
    public List<VipScreenParams> getVipScreens() {
        return mObjectsStorage.read(PrefsKey_VipScreens, VipScreenParams[].class)
                .<List<VipScreenParams>>map(screens -> new ArrayList<>(Arrays.asList(screens)))
                .orElse(mDefaultConfig.getVipScreens());
    }

    @Override
    public void setVipScreens(List<VipScreenParams> vipScreens) {
        mObjectsStorage.write(PrefsKey_VipScreens, vipScreens.toArray(new VipScreenParams[0]));
    }

    @Override
    public String getRestApiVersion() {
        // The version is not persisted, so it always equals the default.
        return mDefaultConfig.getRestApiVersion();
    }
}
