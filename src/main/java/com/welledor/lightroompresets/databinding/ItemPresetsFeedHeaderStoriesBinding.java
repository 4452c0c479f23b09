/*
 * Wraps the stories header of the feed, a layout that is one TextView with no child IDs. bind
 * checks the root for null and casts it, and both inflate overloads end there.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;

/**
 * Holds the views of R.layout.item_presets_feed_header_stories: a TextView root and no views with
 * IDs.
 */
public final class ItemPresetsFeedHeaderStoriesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemPresetsFeedHeaderStoriesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetsFeedHeaderStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetsFeedHeaderStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated TextView for the cast in bind; the optional attach happens
    // on the next lines.
    View root = inflater.inflate(R.layout.item_presets_feed_header_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetsFeedHeaderStoriesBinding bind(@NonNull View rootView) {
    // No findViewById call runs on rootView here, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout root that is not a TextView makes this cast throw ClassCastException.
    return new ItemPresetsFeedHeaderStoriesBinding((TextView) rootView);
  }
}
