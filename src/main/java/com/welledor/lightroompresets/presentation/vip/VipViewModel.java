/*
 * Defines the purchase screen contract: loadPurchasesData prepares sku details for a screen, and
 * purchase starts buying one sku with optional category and preset context. Results arrive through
 * the purchase-result and sku-details observables.
 */
package com.welledor.lightroompresets.presentation.vip;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.billing.PurchaseResult;
import com.welledor.lightroompresets.presentation.model.PurchaseDefinition;

import io.reactivex.Observable;

import java.util.Map;

public interface VipViewModel {

    void purchase(
            Activity activity,
            String skuId,
            String source,
            @Nullable String categoryIdString,
            @Nullable Integer presetId,
            @Nullable String presetUrl
    );

    void loadPurchasesData(String screenId);

    Observable<Optional<PurchaseResult>> getPurchaseResultState();
    Observable<Optional<Map<String, PurchaseDefinition>>> getSkuDetailsState();
}
