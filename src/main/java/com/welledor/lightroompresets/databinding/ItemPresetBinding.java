/*
 * Inflates or wraps item_preset and resolves its nine views that have IDs into final typed fields
 * for one preset page. Both inflate overloads end in bind, which looks the views up in a fixed
 * order and returns only once all nine are found. The first absent view aborts with
 * NullPointerException. The fields are public and final, so callers read views directly but cannot
 * replace them.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomImageViewBeforeAfter;

/**
 * Holds the views of R.layout.item_preset: one preset page under a LinearLayout root.
 */
public final class ItemPresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnAddToFavorite;

  @NonNull
  public final Button btnDownload;

  /**
   * Typed as LightroomImageViewBeforeAfter, so the img_cover in item_preset must be that class or
   * a subclass of it.
   */
  @NonNull
  public final LightroomImageViewBeforeAfter imgCover;

  /**
   * This is a ProgressBar, unlike pbRating below, which is a RatingBar despite its prefix.
   */
  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The layout must put a RatingBar or a subclass of it under pb_rating.
   */
  @NonNull
  public final RatingBar pbRating;

  @NonNull
  public final TextView tvCounterInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHashTags;

  @NonNull
  public final TextView tvRating;

  /**
   * Private, so the only instances are those bind creates after all nine lookups succeed.
   */
  private ItemPresetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnAddToFavorite, @NonNull Button btnDownload,
      @NonNull LightroomImageViewBeforeAfter imgCover, @NonNull ProgressBar pbLoading,
      @NonNull RatingBar pbRating, @NonNull TextView tvCounterInfo, @NonNull TextView tvDescription,
      @NonNull TextView tvHashTags, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.btnAddToFavorite = btnAddToFavorite;
    this.btnDownload = btnDownload;
    this.imgCover = imgCover;
    this.pbLoading = pbLoading;
    this.pbRating = pbRating;
    this.tvCounterInfo = tvCounterInfo;
    this.tvDescription = tvDescription;
    this.tvHashTags = tvHashTags;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_preset, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root already inflated from item_preset, for example a recycled item view. Each
   * lookup searches rootView and its descendants.
   */
  @NonNull
  public static ItemPresetBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so the exception names the first view not found.
    missingId: {
      missingId = "btnAddToFavorite";
      // If a view of a different class sits under this ID, this assignment throws
      // ClassCastException rather than the NullPointerException below.
      AppCompatImageView btnAddToFavorite = rootView.findViewById(R.id.btn_add_to_favorite);
      if (btnAddToFavorite == null) {
        break missingId;
      }

      missingId = "btnDownload";
      Button btnDownload = rootView.findViewById(R.id.btn_download);
      if (btnDownload == null) {
        break missingId;
      }

      missingId = "imgCover";
      LightroomImageViewBeforeAfter imgCover = rootView.findViewById(R.id.img_cover);
      if (imgCover == null) {
        break missingId;
      }

      missingId = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(R.id.pb_loading);
      if (pbLoading == null) {
        break missingId;
      }

      missingId = "pbRating";
      RatingBar pbRating = rootView.findViewById(R.id.pb_rating);
      if (pbRating == null) {
        break missingId;
      }

      missingId = "tvCounterInfo";
      TextView tvCounterInfo = rootView.findViewById(R.id.tv_counter_info);
      if (tvCounterInfo == null) {
        break missingId;
      }

      missingId = "tvDescription";
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      missingId = "tvHashTags";
      TextView tvHashTags = rootView.findViewById(R.id.tv_hash_tags);
      if (tvHashTags == null) {
        break missingId;
      }

      missingId = "tvRating";
      TextView tvRating = rootView.findViewById(R.id.tv_rating);
      if (tvRating == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemPresetBinding((LinearLayout) rootView, btnAddToFavorite, btnDownload, imgCover,
          pbLoading, pbRating, tvCounterInfo, tvDescription, tvHashTags, tvRating);
    }
    // Only a break reaches this line. For example, a layout lacking tv_hash_tags throws with a
    // message ending in tvHashTags, and tvRating is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
