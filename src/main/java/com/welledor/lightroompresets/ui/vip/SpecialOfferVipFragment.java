/*
 * Single-offer paywall. From the purchase data published for the offer type it uses only the first
 * entry with a non-null key and value, stores that SKU and shows one billing-details line. The
 * subscribe button reports the tap and buys the stored SKU through the base flow. A successful
 * result closes the screen.
 */
package com.welledor.lightroompresets.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.billing.PurchaseResult;
import com.welledor.lightroompresets.core.billing.utils.SkuHelper;
import com.welledor.lightroompresets.databinding.FragmentVipSpecialOfferBinding;
import com.welledor.lightroompresets.presentation.model.PurchaseDefinition;

import java.util.Map;

public class SpecialOfferVipFragment extends BaseVipFragment
{
	private static final String VIP_TYPE = "offer";
	private FragmentVipSpecialOfferBinding mBinding;

	/**
	 * Null until purchase data arrives. purchase ignores a null SKU, so a tap before then only
	 * reports the tap.
	 */
	private String mSku;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getCurrentUser().openOffer(getSource());

		mBinding = FragmentVipSpecialOfferBinding.inflate(inflater, container, false);
		mBinding.btnClose.setOnClickListener(view -> onCloseBtnClick());
		mBinding.btnSubscribe.setOnClickListener(view -> onSubscribeBtnClick());
		return mBinding.getRoot();
	}

	@Override
	public boolean onBackActionPressed()
	{
		getCurrentUser().closeOffer();
		return super.onBackActionPressed();
	}

	@Override
	protected String vipType()
	{
		return VIP_TYPE;
	}

	@Override
	protected void onPurchasesDataChanged(Map<String, PurchaseDefinition> skuDetailsMap)
	{
		// Which valid entry counts as first depends on the map's iteration order.
		Stream.ofNullable(Stream.ofNullable(skuDetailsMap.entrySet())
				.filter(e -> e.getKey() != null && e.getValue() != null)
				.toList())
				.findFirst()
				.executeIfPresent(skuDetailsInfo -> {
					SkuDetails skuDetails = skuDetailsInfo.getValue().getSkuDetails();
					PurchaseDefinition.PurchaseType purchaseType = skuDetailsInfo.getValue().getPurchaseType();

					mSku = skuDetails.getSku();

					String billingDetails;
					if (purchaseType.equals(PurchaseDefinition.PurchaseType.Subscription))
					{
						SkuHelper.getBillingPeriod(skuDetails);
						// Subscriptions put the price into the with_x_year template, and one-time
						// purchases append the one-time-payment text to the price.
						String bonusPeriod = getString(R.string.with_x_year);
						billingDetails = String.format(bonusPeriod, skuDetails.getPrice());

					} else
					{
						billingDetails = skuDetails.getPrice().concat(" ").concat(getString(R.string.one_time_payment));

					}
					mBinding.tvBillingDetails.setText(billingDetails);
				});
	}

	@Override
	protected void onPurchaseResult(PurchaseResult purchaseResult)
	{
		if (purchaseResult.isSuccess()) close();
	}

	private void onCloseBtnClick()
	{
		close();
	}

	private void onSubscribeBtnClick()
	{
		getCurrentUser().tapOnOfferSubscribeBtn();
		purchase(mSku);
	}
}
