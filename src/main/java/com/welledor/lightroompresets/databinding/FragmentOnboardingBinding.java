/*
 * Holds typed references to the views of the fragment_onboarding layout: a FrameLayout root, the
 * btn_next LightroomButton and the vp_pages ViewPager2. The inflate overloads create the view tree
 * and pass it to bind, which resolves each child by ID in a fixed order and throws on the first
 * one it cannot find.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomButton;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LightroomButton btnNext;

  @NonNull
  public final ViewPager2 vpPages;

  private FragmentOnboardingBinding(@NonNull FrameLayout rootView, @NonNull LightroomButton btnNext,
      @NonNull ViewPager2 vpPages) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.vpPages = vpPages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards, so a true flag with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup first sets missingId to its own name. If btn_next is absent, the exception names
    // "btnNext" and vp_pages is never searched.
    String missingId;
    missingId: {
      missingId = "btnNext";
      LightroomButton btnNext = rootView.findViewById(R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      missingId = "vpPages";
      ViewPager2 vpPages = rootView.findViewById(R.id.vp_pages);
      if (vpPages == null) {
        break missingId;
      }

      // The root must actually be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentOnboardingBinding((FrameLayout) rootView, btnNext, vpPages);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
