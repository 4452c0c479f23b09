/*
 * Holds typed references to the views of the fragment_stories layout: a ConstraintLayout root, the
 * btn_close image view and the vp_stories ViewPager2. The inflate overloads create the view tree
 * and pass it to bind, which looks up both children by ID and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welledor.lightroompresets.R;

public final class FragmentStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ViewPager2 vpStories;

  private FragmentStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull ViewPager2 vpStories) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.vpStories = vpStories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only afterwards. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order, close button first, so a layout missing both views reports
    // "btnClose".
    String missingId;
    missingId: {
      missingId = "btnClose";
      AppCompatImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "vpStories";
      ViewPager2 vpStories = rootView.findViewById(R.id.vp_stories);
      if (vpStories == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed; any other root type
      // throws ClassCastException.
      return new FragmentStoriesBinding((ConstraintLayout) rootView, btnClose, vpStories);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
