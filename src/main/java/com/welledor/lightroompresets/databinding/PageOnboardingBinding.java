/*
 * Gathers the six views of the onboarding page by ID into one object under its ConstraintLayout
 * root. Each inflate overload makes the root and passes it to bind, which checks the IDs one by
 * one in field order and builds the binding only if all are found. The views under
 * img_before_progress and sb_before_after must be of the app's own widget classes (or subclasses),
 * or the typed assignment throws ClassCastException.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomImageViewBeforeAfter;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomSeekBar;

/**
 * Holds the views of R.layout.page_onboarding: the before/after images with their divider seek
 * bar, the title and the description under a ConstraintLayout root.
 */
public final class PageOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAfter;

  @NonNull
  public final ImageView imgBefore;

  @NonNull
  public final LightroomImageViewBeforeAfter imgBeforeProgress;

  @NonNull
  public final LightroomSeekBar sbBeforeAfter;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private PageOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgAfter,
      @NonNull ImageView imgBefore, @NonNull LightroomImageViewBeforeAfter imgBeforeProgress,
      @NonNull LightroomSeekBar sbBeforeAfter, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgAfter = imgAfter;
    this.imgBefore = imgBefore;
    this.imgBeforeProgress = imgBeforeProgress;
    this.sbBeforeAfter = sbBeforeAfter;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating never attaches; attachToParent true adds the root afterwards and then requires a
    // non-null parent, while a null parent with false inflates without parent layout params.
    View root = inflater.inflate(R.layout.page_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block is an early exit: the field name is stored before each lookup, and a null
    // result breaks out with that name still set. If img_before_progress is the first absent ID,
    // imgAfter and imgBefore are found, the third step breaks, and the exception reads "Missing
    // required view with ID: imgBeforeProgress".
    missingId: {
      missingId = "imgAfter";
      ImageView imgAfter = rootView.findViewById(R.id.img_after);
      if (imgAfter == null) {
        break missingId;
      }

      missingId = "imgBefore";
      ImageView imgBefore = rootView.findViewById(R.id.img_before);
      if (imgBefore == null) {
        break missingId;
      }

      missingId = "imgBeforeProgress";
      LightroomImageViewBeforeAfter imgBeforeProgress = rootView.findViewById(R.id.img_before_progress);
      if (imgBeforeProgress == null) {
        break missingId;
      }

      missingId = "sbBeforeAfter";
      LightroomSeekBar sbBeforeAfter = rootView.findViewById(R.id.sb_before_after);
      if (sbBeforeAfter == null) {
        break missingId;
      }

      missingId = "tvDescription";
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // All six views exist at this point; the cast requires the root to be a ConstraintLayout.
      return new PageOnboardingBinding((ConstraintLayout) rootView, imgAfter, imgBefore,
          imgBeforeProgress, sbBeforeAfter, tvDescription, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
