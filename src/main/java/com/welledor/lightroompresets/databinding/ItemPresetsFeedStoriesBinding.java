/*
 * Wraps the horizontal stories row of the feed. Its layout is one RecyclerView that is both the
 * root and rv_stories, so rootView and rvStories hold the same object. bind does no lookups; it
 * checks for null and casts.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.item_presets_feed_stories: the stories row, a RecyclerView root.
 */
public final class ItemPresetsFeedStoriesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvStories;

  private ItemPresetsFeedStoriesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvStories) {
    this.rootView = rootView;
    this.rvStories = rvStories;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetsFeedStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetsFeedStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand means root is always the RecyclerView. With
    // true, inflate would return the parent, and the cast in bind would throw.
    View root = inflater.inflate(R.layout.item_presets_feed_stories, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetsFeedStoriesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root itself is the view with ID rv_stories.
    RecyclerView rvStories = (RecyclerView) rootView;

    // Both fields get the same view, so an adapter set through rvStories applies to getRoot() as
    // well.
    return new ItemPresetsFeedStoriesBinding((RecyclerView) rootView, rvStories);
  }
}
