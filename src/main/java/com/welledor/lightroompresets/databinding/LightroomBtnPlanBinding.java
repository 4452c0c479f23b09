/*
 * Collects the five views of the plan button layout by ID into one object. The inflate overloads
 * produce a root and hand it to bind, which searches the root's tree for each ID in turn and
 * either builds the binding or throws naming the first absent view. The stub views are typed as
 * plain View, so any view class can sit under those IDs.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.lightroom_btn_plan: the selection indicator, the billing period and
 * details texts and the placeholder stubs over them, under a FrameLayout root.
 */
public final class LightroomBtnPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View indicatorSelected;

  @NonNull
  public final View stubBillingDetails;

  @NonNull
  public final View stubBillingPeriod;

  @NonNull
  public final TextView tvBillingDetails;

  @NonNull
  public final TextView tvBillingPeriod;

  private LightroomBtnPlanBinding(@NonNull FrameLayout rootView, @NonNull View indicatorSelected,
      @NonNull View stubBillingDetails, @NonNull View stubBillingPeriod,
      @NonNull TextView tvBillingDetails, @NonNull TextView tvBillingPeriod) {
    this.rootView = rootView;
    this.indicatorSelected = indicatorSelected;
    this.stubBillingDetails = stubBillingDetails;
    this.stubBillingPeriod = stubBillingPeriod;
    this.tvBillingDetails = tvBillingDetails;
    this.tvBillingPeriod = tvBillingPeriod;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightroomBtnPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightroomBtnPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the view joins it just when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.lightroom_btn_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightroomBtnPlanBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before every lookup, so a break leaves it holding the name of the field
    // whose view was missing. With indicator_selected and both stubs present but
    // tv_billing_details absent, the fourth step breaks and the message ends in tvBillingDetails;
    // tv_billing_period is never looked up.
    missingId: {
      missingId = "indicatorSelected";
      View indicatorSelected = rootView.findViewById(R.id.indicator_selected);
      if (indicatorSelected == null) {
        break missingId;
      }

      missingId = "stubBillingDetails";
      View stubBillingDetails = rootView.findViewById(R.id.stub_billing_details);
      if (stubBillingDetails == null) {
        break missingId;
      }

      missingId = "stubBillingPeriod";
      View stubBillingPeriod = rootView.findViewById(R.id.stub_billing_period);
      if (stubBillingPeriod == null) {
        break missingId;
      }

      missingId = "tvBillingDetails";
      TextView tvBillingDetails = rootView.findViewById(R.id.tv_billing_details);
      if (tvBillingDetails == null) {
        break missingId;
      }

      missingId = "tvBillingPeriod";
      TextView tvBillingPeriod = rootView.findViewById(R.id.tv_billing_period);
      if (tvBillingPeriod == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the root itself must be a FrameLayout for
      // the cast to succeed.
      return new LightroomBtnPlanBinding((FrameLayout) rootView, indicatorSelected,
          stubBillingDetails, stubBillingPeriod, tvBillingDetails, tvBillingPeriod);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
