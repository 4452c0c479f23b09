/*
 * Holds typed references to the views of the fragment_vip_main layout: a FrameLayout root, a close
 * image, a subscribe LightroomButton, an advantages LinearLayout, a LightroomPlansContainer and a
 * title TextView. Both inflate overloads build the view tree and hand it to bind. bind resolves
 * the five children by ID in declaration order and throws at the first one it cannot find, naming
 * it in the message.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomButton;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomPlansContainer;

public final class FragmentVipMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final LightroomButton btnSubscribe;

  @NonNull
  public final LinearLayout containerAdvantages;

  @NonNull
  public final LightroomPlansContainer containerPlans;

  @NonNull
  public final TextView tvTitle;

  private FragmentVipMainBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull LightroomButton btnSubscribe,
      @NonNull LinearLayout containerAdvantages,
      @NonNull LightroomPlansContainer containerPlans, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubscribe = btnSubscribe;
    this.containerAdvantages = containerAdvantages;
    this.containerPlans = containerPlans;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView means a true flag requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_vip_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipMainBinding bind(@NonNull View rootView) {
    // Before each findViewById, missingId is set to the name of the view being sought, so a break
    // carries that name to the exception. If every lookup through btn_subscribe succeeds but
    // container_advantages is absent, the message ends in "containerAdvantages".
    String missingId;
    missingId: {
      missingId = "btnClose";
      AppCompatImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "btnSubscribe";
      LightroomButton btnSubscribe = rootView.findViewById(R.id.btn_subscribe);
      if (btnSubscribe == null) {
        break missingId;
      }

      missingId = "containerAdvantages";
      LinearLayout containerAdvantages = rootView.findViewById(R.id.container_advantages);
      if (containerAdvantages == null) {
        break missingId;
      }

      missingId = "containerPlans";
      // The found view must actually be a LightroomPlansContainer. findViewById's generic return
      // type makes a mismatched type in the layout fail with ClassCastException at this
      // assignment.
      LightroomPlansContainer containerPlans = rootView.findViewById(R.id.container_plans);
      if (containerPlans == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // All five children are non-null by this point; the root still has to be a FrameLayout for
      // the cast to succeed.
      return new FragmentVipMainBinding((FrameLayout) rootView, btnClose, btnSubscribe,
          containerAdvantages, containerPlans, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
