/*
 * Wraps one story in the stories row, a layout whose only view is an ImageView that is also
 * img_story. rootView and imgStory refer to the same object. bind checks for null and casts, and
 * both inflate overloads end in bind.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.item_presets_feed_story: one story, an ImageView root.
 */
public final class ItemPresetsFeedStoryBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imgStory;

  private ItemPresetsFeedStoryBinding(@NonNull ImageView rootView, @NonNull ImageView imgStory) {
    this.rootView = rootView;
    this.imgStory = imgStory;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetsFeedStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetsFeedStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the ImageView itself; with true, inflate would return the parent, and
    // the cast in bind would fail.
    View root = inflater.inflate(R.layout.item_presets_feed_story, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetsFeedStoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root itself is the view with ID img_story.
    ImageView imgStory = (ImageView) rootView;

    // The same ImageView fills both fields, so an image loaded into imgStory is what getRoot()
    // shows.
    return new ItemPresetsFeedStoryBinding((ImageView) rootView, imgStory);
  }
}
