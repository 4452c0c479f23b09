/*
 * Finds the three views of the story page layout by ID and keeps them in one object, either on a
 * root it inflates itself or on a view inflated elsewhere. Both inflate overloads end in bind,
 * which looks the views up in a fixed order and fails with the name of the first one it cannot
 * find.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomButton;

/**
 * Holds the views of R.layout.item_story_page: the download button, the author avatar and the
 * story's preset image under a FrameLayout root.
 */
public final class ItemStoryPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LightroomButton btnDownload;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgPost;

  private ItemStoryPageBinding(@NonNull FrameLayout rootView, @NonNull LightroomButton btnDownload,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgPost) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.imgAvatar = imgAvatar;
    this.imgPost = imgPost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; adding the view is a separate step, and asking
    // for it with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_story_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryPageBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the field name before its lookup, so a break leaves missingId naming the
    // view not found; a layout without img_avatar ends in "Missing required view with ID:
    // imgAvatar".
    missingId: {
      missingId = "btnDownload";
      LightroomButton btnDownload = rootView.findViewById(R.id.btn_download);
      if (btnDownload == null) {
        break missingId;
      }

      missingId = "imgAvatar";
      ImageView imgAvatar = rootView.findViewById(R.id.img_avatar);
      if (imgAvatar == null) {
        break missingId;
      }

      missingId = "imgPost";
      ImageView imgPost = rootView.findViewById(R.id.img_post);
      if (imgPost == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemStoryPageBinding((FrameLayout) rootView, btnDownload, imgAvatar, imgPost);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
