/*
 * Navigation contract that screens call to move between screens or hand work to other apps.
 * AppNavigationActivity implements it, and LauncherFragment obtains it from its host. Methods take
 * only the ids, URLs and strings the target screen or action needs.
 */
package com.welledor.lightroompresets.ui.navigation;

import android.net.Uri;

public interface AppNavigator {
    void openLauncher();

    void openOnBoarding();

    void openPresetsCategories();

    void openPresets(int categoryId, String coverUrl);

    void ratePreset(int presetId);

    void openStory(int storyId);

    void openWebView(String url, String title);

    void openVip(boolean isRoot, String source, String categoryId, Integer presetId, String presetUrl);

    void openPresetsFile(Uri path);

    void sharePresetsFile(Uri path);

    void openAppStorePage();

    void shareApp();

    void openTermsOfUse();

    void openPrivacyPolicy();

    void openAbout();
}
