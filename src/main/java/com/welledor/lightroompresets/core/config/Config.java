package com.welledor.lightroompresets.core.config;

import com.welledor.lightroompresets.core.config.entities.VipOfferParams;
import com.welledor.lightroompresets.core.config.entities.VipScreenParams;

import java.util.List;

/**
 * The VIP offers and screens the app shows, and the REST API version sent with every request.
 */
public interface Config {

    List<VipOfferParams> getVipOffers();

    void setVipOffers(List<VipOfferParams> vipOffers);

    List<VipScreenParams> getVipScreens();

    void setVipScreens(List<VipScreenParams> vipScreens);

    String getRestApiVersion();
}
