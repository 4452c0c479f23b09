/*
 * Wraps one category row of the feed. bind looks up the cover image, the free badge and the name
 * text by ID and keeps them with the ShadowView root. The lookups run in field order and stop at
 * the first missing view, whose name goes into the thrown NullPointerException. Callers then set
 * the image and texts through the fields instead of searching the view tree again.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.ShadowView;

/**
 * Holds the views of R.layout.item_presets_feed_category: one category row of the feed in a
 * ShadowView card.
 */
public final class ItemPresetsFeedCategoryBinding implements ViewBinding {
  @NonNull
  private final ShadowView rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView indicatorFree;

  @NonNull
  public final TextView tvName;

  private ItemPresetsFeedCategoryBinding(@NonNull ShadowView rootView, @NonNull ImageView imgCover,
      @NonNull TextView indicatorFree, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.indicatorFree = indicatorFree;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShadowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetsFeedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is not attached, and its root layout params
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetsFeedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps root as the inflated ShadowView that bind casts. With true, inflate
    // would return the parent, and that cast would fail.
    View root = inflater.inflate(R.layout.item_presets_feed_category, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetsFeedCategoryBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so the exception names the first view not found.
    missingId: {
      missingId = "imgCover";
      ImageView imgCover = rootView.findViewById(R.id.img_cover);
      if (imgCover == null) {
        // For example, a layout without img_cover stops here, and the message ends in "imgCover".
        break missingId;
      }

      missingId = "indicatorFree";
      TextView indicatorFree = rootView.findViewById(R.id.indicator_free);
      if (indicatorFree == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowView.
      return new ItemPresetsFeedCategoryBinding((ShadowView) rootView, imgCover, indicatorFree,
          tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
