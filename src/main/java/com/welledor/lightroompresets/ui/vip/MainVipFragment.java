/*
 * Main paywall screen with several plan buttons. When the view model publishes purchase data,
 * valid entries are sorted by their configured order and written onto the plan buttons by
 * position. Each button shows either a subscription period with price text or a lifetime one-time
 * price. The subscribe button reads the SKU stored on the selected plan button and hands it to the
 * base purchase flow, and a successful purchase closes the screen. Opening, closing and subscribe
 * taps are reported to the current user object.
 */
package com.welledor.lightroompresets.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.billing.PurchaseResult;
import com.welledor.lightroompresets.core.billing.utils.PeriodDuration;
import com.welledor.lightroompresets.core.billing.utils.SkuHelper;
import com.welledor.lightroompresets.core.config.entities.PurchaseItemDetails;
import com.welledor.lightroompresets.databinding.FragmentVipMainBinding;
import com.welledor.lightroompresets.presentation.model.PurchaseDefinition;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomPlansContainer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainVipFragment extends BaseVipFragment
{


	private static final String VIP_TYPE = "main";
	private FragmentVipMainBinding mBinding;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reports the opening, with the source from the arguments, before the view is inflated.
		getCurrentUser().openVip(getSource());

		mBinding = FragmentVipMainBinding.inflate(inflater, container, false);
		mBinding.btnClose.setOnClickListener(view -> onCloseBtnClick());
		mBinding.btnSubscribe.setOnClickListener(view -> onSubscribeBtnClick());
		return mBinding.getRoot();
	}

	@Override
	public boolean onBackActionPressed()
	{
		getCurrentUser().closeVip();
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
		// Entries with a null key or value are dropped before sorting, so the later steps can
		// dereference both.
		List<Map.Entry<String, PurchaseDefinition>> validInfo = Stream.ofNullable(skuDetailsMap.entrySet())
				.filter(e -> e.getKey() != null && e.getValue() != null)
				.toList();

		FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged validItems size: " + String.valueOf(validInfo.size()));
		final List<Map.Entry<String, PurchaseDefinition>> sorted = purchasesWithOrder(validInfo);
		FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged purchasesWithOrder size: " + String.valueOf(sorted.size()));

		// Plan buttons are filled by position in sorted order. getPlanButton yields an optional,
		// so entries beyond the available buttons are skipped while the index still advances. For
		// example, items with orders 2, 0 and 1 land on buttons 0, 1 and 2 as orders 0, 1 and 2.
		int planViewIndex = 0;
		for (Map.Entry<String, PurchaseDefinition> skuInfo : sorted)
		{
			FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged planViewIndex: " + String.valueOf(planViewIndex));
			FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged skuInfo: " + String.valueOf(skuInfo != null));
			mBinding.containerPlans
					.getPlanButton(planViewIndex)
					.executeIfPresent(planBtn -> {
						PurchaseDefinition purchaseDef = skuInfo.getValue();
						SkuDetails skuDetails = purchaseDef.getSkuDetails();
						PurchaseDefinition.PurchaseType purchaseType = purchaseDef.getPurchaseType();
						PurchaseItemDetails purchaseItemDetails = purchaseDef.purchaseItemDetails();
						String sku = skuDetails.getSku();
						FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged sku: " + sku);
						// onSubscribeBtnClick later reads the SKU stored on the button.
						planBtn.setSku(sku);
						FirebaseCrashlytics.getInstance().log("onPurchasesDataChanged create plan for : " + skuDetails.getSku());

						if (purchaseType.equals(PurchaseDefinition.PurchaseType.Subscription))
						{
							// Only the period part of the returned pair is used here.
							Pair<Integer, PeriodDuration> billingPeriod = SkuHelper.getBillingPeriod(skuDetails);
							planBtn.setBillingPeriod(getBillingPeriodString(billingPeriod.second));
							planBtn.setBillingDetails(getBillingDetailsString(billingPeriod.second, skuDetails.getPrice(), purchaseItemDetails.isTrial()));

						} else
						{
							// Non-subscription items are shown as lifetime access, with the price
							// followed by the one-time-payment text.
							String billingPeriod = getString(R.string.lifetime_access).toUpperCase();
							planBtn.setBillingPeriod(billingPeriod);
							String billingDetails = skuDetails.getPrice().concat(" ").concat(getString(R.string.one_time_payment));
							planBtn.setBillingDetails(billingDetails);
						}
					});
			planViewIndex++;
		}

	}

	private List<Map.Entry<String, PurchaseDefinition>> purchasesWithOrder(List<Map.Entry<String, PurchaseDefinition>> validItems)
	{
		// Sorts a copy so the caller's list is left unchanged. Ordering is ascending by configured
		// order, taken from the sign of the difference.
		List<Map.Entry<String, PurchaseDefinition>> result = new ArrayList<>(validItems);


		Collections.sort(result, (left, right) -> {
			int leftOrder = left.getValue().purchaseItemDetails().getOrder();
			int rightOrder = right.getValue().purchaseItemDetails().getOrder();
			return leftOrder - rightOrder;
		});

		return result;
	}

	@Override
	protected void onPurchaseResult(PurchaseResult purchaseResult)
	{
		// Only a successful result closes the screen; any other result leaves it open.
		if (purchaseResult.isSuccess()) close();
	}

	private void onCloseBtnClick()
	{
		close();
	}

	private void onSubscribeBtnClick()
	{
		final int selectedPlanIndex = mBinding.containerPlans.getSelectedPlanIndex();
		// No plan selected: nothing is tracked or bought.
		if (selectedPlanIndex == LightroomPlansContainer.SELECTED_NONE) return;
		getCurrentUser().tapOnVipSubscribeBtn();

		// get() assumes that a button exists at the selected index.
		String sku = mBinding.containerPlans.getPlanButton(selectedPlanIndex).get().getSku();
		if (sku != null) purchase(sku);
		else
		{
			// A selected plan with no SKU is reported to Crashlytics instead of being bought.
			FirebaseCrashlytics.getInstance().recordException(new RuntimeException("sku null for selected plan : " + String.valueOf(selectedPlanIndex)));
		}
	}


	/**
	 * Any period other than week or month is shown as one year.
	 */
	private String getBillingPeriodString(PeriodDuration periodDuration)
	{

		if (periodDuration == PeriodDuration.Week) return getString(R.string.one_week);
		else
			return getString(periodDuration == PeriodDuration.Month ? R.string.one_month : R.string.one_year);
	}


	/**
	 * Chooses one of six string templates by period and trial flag, then substitutes the formatted
	 * price into it. Periods other than week and month fall through to the year templates.
	 */
	private String getBillingDetailsString(PeriodDuration periodDuration, String formattedPrice, boolean isTrial)
	{
		String template;

		if (periodDuration == PeriodDuration.Week)
		{
			template = isTrial ? getString(R.string.three_days_trial_then_x_week) : getString(R.string.x_week);
		}
		else if (periodDuration == PeriodDuration.Month)
		{
			template = isTrial ? getString(R.string.three_days_trial_then_x_month) : getString(R.string.x_month);
		}
		else // year
		{
			template = isTrial ? getString(R.string.three_days_trial_then_x_year) : getString(R.string.x_year);
		}

		return String.format(template, formattedPrice);

	}
}
