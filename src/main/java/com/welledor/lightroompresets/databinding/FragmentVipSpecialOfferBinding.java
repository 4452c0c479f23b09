/*
 * Inflates or wraps fragment_vip_special_offer and resolves its three views that have IDs into
 * final typed fields. Both inflate overloads hand the root to bind. bind checks btnClose,
 * btnSubscribe and tvBillingDetails in that order and throws on the first one missing, so every
 * instance holds all three.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomButton;

/**
 * Holds the views of R.layout.fragment_vip_special_offer: the close and subscribe buttons and the
 * billing details text under a FrameLayout root.
 */
public final class FragmentVipSpecialOfferBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final LightroomButton btnSubscribe;

  @NonNull
  public final TextView tvBillingDetails;

  private FragmentVipSpecialOfferBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull LightroomButton btnSubscribe,
      @NonNull TextView tvBillingDetails) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubscribe = btnSubscribe;
    this.tvBillingDetails = tvBillingDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipSpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipSpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, and the parent lends only layout
    // params. The view is added just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vip_special_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipSpecialOfferBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before each lookup, so the thrown message names the view that was
    // not found.
    missingId: {
      missingId = "btnClose";
      AppCompatImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "btnSubscribe";
      // The layout must put a LightroomButton under btn_subscribe, or this assignment throws
      // ClassCastException.
      LightroomButton btnSubscribe = rootView.findViewById(R.id.btn_subscribe);
      if (btnSubscribe == null) {
        break missingId;
      }

      missingId = "tvBillingDetails";
      TextView tvBillingDetails = rootView.findViewById(R.id.tv_billing_details);
      if (tvBillingDetails == null) {
        break missingId;
      }

      // The cast demands that the layout root be a FrameLayout, or it throws ClassCastException.
      return new FragmentVipSpecialOfferBinding((FrameLayout) rootView, btnClose, btnSubscribe,
          tvBillingDetails);
    }
    // Only a break reaches this line. For example, a missing tv_billing_details gives a message
    // ending in tvBillingDetails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
