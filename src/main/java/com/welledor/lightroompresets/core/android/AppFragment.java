package com.welledor.lightroompresets.core.android;

import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;

/**
 * Base of every screen. The host activity is an AppActivity that implements AppNavigator.
 */
public class AppFragment extends Fragment {

    protected AppNavigator getComponent() {
        return (AppNavigator) requireActivity();
    }

    protected User getCurrentUser() {
        return App.self().getCurrentUser();
    }

    /**
     * Colours the status bar and switches its icons to light, for a dark background.
     */
    protected void setDarkStatusBar(int color) {
        Window window = requireActivity().getWindow();
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Makes the toolbar the host's action bar. Its navigation button calls onNavigationClick.
     */
    protected void setupSupportActionBar(Toolbar toolbar) {
        requireAppActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick());
    }

    protected void onNavigationClick() {
    }

    protected AppActivity requireAppActivity() {
        return (AppActivity) requireActivity();
    }

    /**
     * Empty while the fragment has no view or the view holds no such id.
     */
    protected Optional<View> getViewById(int id) {
        return Optional.ofNullable(getView()).map(view -> view.findViewById(id));
    }
}
