/*
 * Inflates or wraps the rate dialog layout and exposes its LinearLayout root, star bar and button
 * as typed fields. Both inflate overloads end in bind, which finds each view by ID once. If any
 * view is missing, bind throws a NullPointerException, so callers can use the fields without null
 * checks.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.dialog_rate: the stars and the confirm button.
 */
public final class DialogRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final RatingBar rbRating;

  private DialogRateBinding(@NonNull LinearLayout rootView, @NonNull Button btnRate,
      @NonNull RatingBar rbRating) {
    this.rootView = rootView;
    this.btnRate = btnRate;
    this.rbRating = rbRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row is not attached, and the XML root's layout params have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps root as the layout's own root, which
    // bind casts. With true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so the exception names the first view not found.
    missingId: {
      missingId = "btnRate";
      Button btnRate = rootView.findViewById(R.id.btn_rate);
      if (btnRate == null) {
        break missingId;
      }

      missingId = "rbRating";
      RatingBar rbRating = rootView.findViewById(R.id.rb_rating);
      if (rbRating == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogRateBinding((LinearLayout) rootView, btnRate, rbRating);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
