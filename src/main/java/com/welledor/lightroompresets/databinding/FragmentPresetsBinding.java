/*
 * Inflates or wraps fragment_presets and resolves its seven views that have IDs once, so callers
 * use typed fields instead of repeated findViewById calls. Both inflate overloads end in bind.
 * bind looks the views up in declaration order and either returns a fully populated instance or
 * throws. Every field is final and set once in the constructor, so a binding never holds a partial
 * set of views.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.fragment_presets: the presets pager of one category under a
 * FrameLayout root.
 */
public final class FragmentPresetsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as FrameLayout rather than as a plain
   * View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final FrameLayout containerTutorial;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpPresets;

  /**
   * Private, so the only instances are those bind creates after every lookup has succeeded.
   */
  private FragmentPresetsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull FrameLayout containerTutorial,
      @NonNull ImageView imgCover, @NonNull TextView tvDescription, @NonNull TextView tvName,
      @NonNull TextView tvTitle, @NonNull ViewPager2 vpPresets) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.containerTutorial = containerTutorial;
    this.imgCover = imgCover;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.vpPresets = vpPresets;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and stays
   * detached.
   */
  @NonNull
  public static FragmentPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_presets, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from fragment_presets, and each lookup searches rootView
   * and its descendants.
   */
  @NonNull
  public static FragmentPresetsBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so the exception names the first view not found.
    missingId: {
      missingId = "btnClose";
      // If a view of a different class sits under btn_close, this assignment throws
      // ClassCastException rather than the NullPointerException below.
      AppCompatImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "containerTutorial";
      FrameLayout containerTutorial = rootView.findViewById(R.id.container_tutorial);
      if (containerTutorial == null) {
        break missingId;
      }

      missingId = "imgCover";
      ImageView imgCover = rootView.findViewById(R.id.img_cover);
      if (imgCover == null) {
        break missingId;
      }

      missingId = "tvDescription";
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "vpPresets";
      ViewPager2 vpPresets = rootView.findViewById(R.id.vp_presets);
      if (vpPresets == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentPresetsBinding((FrameLayout) rootView, btnClose, containerTutorial,
          imgCover, tvDescription, tvName, tvTitle, vpPresets);
    }
    // Only a break reaches this line. For example, if tv_name is absent the message ends with
    // tvName, and tvTitle and vpPresets are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
