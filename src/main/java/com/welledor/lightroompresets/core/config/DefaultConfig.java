/*
 * Supplies a fixed, built-in configuration of two VIP purchase screens and two VIP offers that
 * point at them, plus a REST API version string. Both lists are built once in static initializers
 * from double-brace ArrayList subclasses and shared by every instance. The offers refer to screens
 * by id, so the screens must be created first. Reads return the stored lists, and either setter
 * throws instead of replacing them.
 */
package com.welledor.lightroompresets.core.config;

import com.welledor.lightroompresets.core.config.entities.PurchaseItemDetails;
import com.welledor.lightroompresets.core.config.entities.VipOfferParams;
import com.welledor.lightroompresets.core.config.entities.VipScreenParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultConfig implements Config {

    private static final String REST_API_VERSION = "1.1.1";


    /**
     * The main screen has two subscription items and one non-consumable item. Its consumables list
     * is null, so VipScreenParams.getConsumables() returns an empty Optional for it.
     */
    private static final VipScreenParams MAIN_VIP_SCREEN = new VipScreenParams("main",
            new ArrayList<PurchaseItemDetails>() {{
                add(new PurchaseItemDetails(0,
                        true, "welledor.lightpresets.1week4.99trial3d"));
                add(new PurchaseItemDetails(1,
                        false, "welledor.lightpresets.1month9.99"));
            }},
            null,
            new ArrayList<PurchaseItemDetails>() {{
                add(new PurchaseItemDetails(2,
                        false, "welledor.lifetime19.99.lightpresets"));
            }}

    );

    /**
     * The offer screen only carries a non-consumable item, so its subscription and consumable
     * getters both return empty Optionals.
     */
    public static final VipScreenParams SPECIAL_OFFER_VIP_SCREEN = new VipScreenParams("offer",
            null,
            null,
            new ArrayList<PurchaseItemDetails>() {{
                add(new PurchaseItemDetails(0,
                        false, "welledor.lifetime9.99.lightpresets"));
            }}

    );

    /**
     * Declared after both screen constants because static fields initialize in textual order;
     * moved above them, this list would hold nulls.
     */
    private static final List<VipScreenParams> VIP_SCREENS = new ArrayList<VipScreenParams>() {{
        add(MAIN_VIP_SCREEN);
        add(SPECIAL_OFFER_VIP_SCREEN);
    }};

    private static final List<VipOfferParams> VIP_OFFERS = new ArrayList<VipOfferParams>() {{
        add(new VipOfferParams("main", true, 0, MAIN_VIP_SCREEN.getId()));
        // TimeUnit turns 24 hours into 86400 seconds here, while the main offer passes 0 in the
        // same position.
        add(new VipOfferParams("offer_24h", false, TimeUnit.HOURS.toSeconds(24), SPECIAL_OFFER_VIP_SCREEN.getId()));
    }};


    /**
     * Throws an unchecked exception, so a caller of either setter gets a RuntimeException at
     * runtime and no compile-time error.
     */
    private void throwOverrideDefaultValueException() {
        throw new RuntimeException("!Default value can not be overridden");
    }

    private void throwNotImplementedException() {
        throw new RuntimeException("!this method not implemented yet");
    }

    /**
     * Returns the shared static list itself, so a caller that adds to or removes from it changes
     * the offers seen by every DefaultConfig.
     */
    @Override
    public List<VipOfferParams> getVipOffers() {
        return VIP_OFFERS;
    }

    @Override
    public void setVipOffers(List<VipOfferParams> vipOffers) {
        throwOverrideDefaultValueException();
    }

    @Override
    public List<VipScreenParams> getVipScreens() {
        return VIP_SCREENS;
    }

    @Override
    public void setVipScreens(List<VipScreenParams> vipScreens) {
        throwOverrideDefaultValueException();
    }

    @Override
    public String getRestApiVersion() {
        return REST_API_VERSION;
    }
}
