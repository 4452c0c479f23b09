/*
 * Holds typed references to the views of the fragment_presets_categories layout, whose root is a
 * DrawerLayout: the app bar, the offer button, the drawer, the navigation view, the content
 * RecyclerView and the toolbar. The inflate overloads build the view tree and delegate to bind,
 * which resolves all six children by ID in declaration order. bind stops at the first missing view
 * and throws an exception naming it. btnGetOffer is typed only as View, so callers get no
 * widget-specific methods for it.
 */
package com.welledor.lightroompresets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welledor.lightroompresets.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public final class FragmentPresetsCategoriesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View btnGetOffer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPresetsCategoriesBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull View btnGetOffer, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView, @NonNull RecyclerView rvContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnGetOffer = btnGetOffer;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.rvContent = rvContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetsCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetsCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches manually; with attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_presets_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetsCategoriesBinding bind(@NonNull View rootView) {
    // missingId is reassigned before each lookup, so the exception after the labelled block names
    // the first absent view. If app_bar and btn_get_offer are found but drawer_layout is not, the
    // message ends in "drawerLayout".
    String missingId;
    missingId: {
      missingId = "appBar";
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      missingId = "btnGetOffer";
      View btnGetOffer = rootView.findViewById(R.id.btn_get_offer);
      if (btnGetOffer == null) {
        break missingId;
      }

      missingId = "drawerLayout";
      // findViewById also checks the view it is called on, so drawerLayout can be the same object
      // as rootView if the root carries this ID.
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingId = "navView";
      NavigationView navView = rootView.findViewById(R.id.nav_view);
      if (navView == null) {
        break missingId;
      }

      missingId = "rvContent";
      RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
      if (rvContent == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView to DrawerLayout throws ClassCastException if the layout's root is some
      // other type.
      return new FragmentPresetsCategoriesBinding((DrawerLayout) rootView, appBar, btnGetOffer,
          drawerLayout, navView, rvContent, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
