/*
 * Hosts every screen in one fragment container and carries out the AppNavigator calls that
 * fragments make. Each screen method first looks up its fragment by tag and returns if it already
 * exists, so repeated calls never stack duplicate screens. It then replaces the fragment, or adds
 * it in the web view's case, with slide animations. Back-stack entries are pushed only for
 * presets, stories, web views and non-root VIP screens, so launcher, onboarding and categories act
 * as roots. External actions go to system choosers, falling back to a store page and then to the
 * in-app web view.
 */
package com.welledor.lightroompresets.ui.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.android.AppActivity;
import com.welledor.lightroompresets.core.config.entities.VipOfferParams;
import com.welledor.lightroompresets.ui.launcher.LauncherFragment;
import com.welledor.lightroompresets.ui.onboarding.OnboardingFragment;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;
import com.welledor.lightroompresets.ui.presets.PresetsFragment;
import com.welledor.lightroompresets.ui.rate.RateDialogFragment;
import com.welledor.lightroompresets.ui.stories.StoriesFragment;
import com.welledor.lightroompresets.ui.vip.BaseVipFragment;
import com.welledor.lightroompresets.ui.vip.VipFragments;
import com.welledor.lightroompresets.ui.web.WebViewFragment;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collections;
import java.util.List;

public class AppNavigationActivity extends AppActivity implements AppNavigator {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the window and its views are
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Any failure from the Play services availability check is printed and ignored, so startup
        // goes on.
        try {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.main_activity);

        // Runs only on a fresh start; after recreation the fragment manager restores the current
        // screen itself.
        if (savedInstanceState == null) {
            openLauncher();
        }
    }

    @Override
    public void openLauncher() {
        Optional<Fragment> launcherFragmentOptional = getFragmentByTag(LauncherFragment.TAG);
        // Example: if the launcher is already shown and this is called again, nothing happens
        // instead of stacking a second launcher.
        if (launcherFragmentOptional.isPresent()) return;

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, LauncherFragment.newInstance(), LauncherFragment.TAG)
                .commit();
    }

    @Override
    public void openOnBoarding() {
        Optional<Fragment> onBoardingFragmentOptional = getFragmentByTag(OnboardingFragment.TAG);
        if (onBoardingFragmentOptional.isPresent()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applySlideAnimation(transaction);
        // Uses replace without a back-stack entry, so pressing back from onboarding leaves the
        // activity instead of returning to the launcher.
        transaction.replace(
                R.id.fragment_container,
                OnboardingFragment.newInstance(),
                OnboardingFragment.TAG)
                .commit();
    }

    @Override
    public void openPresetsCategories() {
        Optional<Fragment> presetsCategoriesFragmentOptional = getFragmentByTag(PresetsCategoriesFragment.TAG);
        if (presetsCategoriesFragmentOptional.isPresent()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applySlideAnimation(transaction);
        transaction
                .replace(
                        R.id.fragment_container,
                        PresetsCategoriesFragment.newInstance(),
                        PresetsCategoriesFragment.TAG)
                .commit();
    }

    @Override
    public void openPresets(int categoryId, String coverUrl) {
        Optional<Fragment> presetsFragmentOptional = getFragmentByTag(PresetsFragment.TAG);
        if (presetsFragmentOptional.isPresent()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applySlideAnimation(transaction);
        // Pushed to the back stack, so pressing back returns to the categories screen that this
        // replaced.
        transaction
                .replace(
                        R.id.fragment_container,
                        PresetsFragment.newInstance(categoryId, coverUrl),
                        PresetsFragment.TAG)
                .addToBackStack(PresetsFragment.TAG)
                .commit();
    }

    @Override
    public void ratePreset(int presetId) {
        Optional<Fragment> rateDialogFragmentOptional = getFragmentByTag(RateDialogFragment.TAG);
        if (rateDialogFragmentOptional.isPresent()) return;

        // Shown as a dialog rather than placed in the container; the tag passed here is what the
        // guard above looks up.
        RateDialogFragment.newInstance(presetId).show(getSupportFragmentManager(), RateDialogFragment.TAG);
    }

    @Override
    public void openStory(int storyId) {
        Optional<Fragment> storiesFragmentOptional = getFragmentByTag(StoriesFragment.TAG);
        if (storiesFragmentOptional.isPresent()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applySlideAnimation(transaction);
        transaction.replace(
                R.id.fragment_container,
                StoriesFragment.newInstance(storyId),
                StoriesFragment.TAG)
                .addToBackStack(StoriesFragment.TAG)
                .commit();
    }

    @Override
    public void openWebView(String url, String title) {
        // The same literal tag is used for the lookup, the add and the back-stack entry, so the
        // duplicate guard matches.
        Optional<Fragment> webViewFragment = getFragmentByTag("WebViewFragment");
        if (webViewFragment.isPresent()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        applySlideAnimation(transaction);
        // Uses add rather than replace, so the screen underneath stays in the container and
        // reappears when back pops the web view.
        transaction.add(R.id.fragment_container, WebViewFragment.newInstance(url, title), "WebViewFragment")
                .addToBackStack("WebViewFragment")
                .commit();
    }

    @Override
    public void openVip(boolean isRoot, String source, String categoryId, Integer presetId, String presetUrl) {
        Optional<Fragment> vipFragmentOptional = getFragmentByTag(BaseVipFragment.TAG);
        if (vipFragmentOptional.isPresent()) return;

        // The concrete VIP screen class is chosen by the vip id of the offer now in force.
        Class<? extends BaseVipFragment> vipFragmentClass = VipFragments.getFragmentClassById(getCurrentOffer().getVipId());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        applySlideAnimation(transaction);
        transaction
                .replace(
                        R.id.fragment_container,
                        BaseVipFragment.newInstance(vipFragmentClass, isRoot, source, categoryId, presetId, presetUrl),
                        BaseVipFragment.TAG);
        // A root VIP screen, such as one opened from the launcher, gets no back-stack entry, so
        // back closes the activity; other VIP screens return to their caller.
        if (!isRoot) {
            transaction.addToBackStack(BaseVipFragment.TAG);
        }
        transaction.commit();
    }

    @Override
    public void openPresetsFile(Uri path) {
        try {
            grantUriPermission(getPackageName(), path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser intent carries FLAG_GRANT_READ_URI_PERMISSION so the app the user picks
            // can read the file behind the URI.
            startActivity(
                    Intent.createChooser(
                            new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(path, "image/x-adobe-dng")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                            getString(R.string.open)
                    )
            );
        } catch (Exception e) {
            // Any failure to start the chooser sends the user to the store page of the package
            // named here.
            openStoreApp("com.adobe.lrmobile");
        }
    }

    @Override
    public void sharePresetsFile(Uri path) {
        try {
            // Read permission is added to the chooser intent so the receiving app can open the
            // shared stream.
            startActivity(
                    ShareCompat.IntentBuilder.from(this)
                            .setType("image/x-adobe-dng")
                            .setSubject(getString(R.string.app_name))
                            .setStream(path)
                            .setChooserTitle(getString(R.string.export_to))
                            .createChooserIntent()
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            );
        } catch (Exception e) {
            openStoreApp("com.adobe.lrmobile");
        }
    }

    @Override
    public void openAppStorePage() {
        openStoreApp("com.welledor.lightroompresets");
    }

    @Override
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.welledor.lightroompresets");
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception e) {
            // If the share chooser cannot start, the error is printed and the app's own store page
            // opens instead.
            e.printStackTrace();
            openAppStorePage();
        }
    }

    @Override
    public void openTermsOfUse() {
        openWebView("https://api.presets-app.example/terms", getString(R.string.terms_of_use));
    }

    @Override
    public void openPrivacyPolicy() {
        openWebView("https://api.presets-app.example/privacy", getString(R.string.privacy_policy));
    }

    @Override
    public void openAbout() {
        openWebView("https://api.presets-app.example/about", getString(R.string.about));
    }

    /**
     * Arguments are enter, exit, pop-enter and pop-exit, so back navigation slides in the reverse
     * direction.
     */
    private void applySlideAnimation(FragmentTransaction transaction) {
        transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
        );
    }

    /**
     * Builds the store link for the given package and opens it with ACTION_VIEW in a new task; if
     * starting it fails, the same link is shown in the in-app web view with an empty title.
     */
    private void openStoreApp(String packageName) {
        String link = String.format("https://play.google.com/store/apps/details?id=%s", packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            openWebView(link, "");
        }
    }

    /**
     * Picks the offer for the time since first open. Example: offers with activateAfter 0, 3600
     * and 86400, opened 7200 seconds ago, leave 0 and 3600 after filtering, and findLast returns
     * 3600. If no offer qualifies, the first default offer is used. The config must hold a
     * qualifying or default offer, or get throws.
     */
    public VipOfferParams getCurrentOffer() {
        // Elapsed time since first open, divided by 1000 so it can be compared with
        // getActivateAfter.
        long inAppSeconds = (System.currentTimeMillis() - getCurrentUser().getFirstOpenTime()) / 1000;

        List<VipOfferParams> vipOffers = getConfig().getVipOffers();
        // Sorting ascending by activateAfter is what makes findLast below return the eligible
        // offer that activates latest.
        Collections.sort(vipOffers, (left, right) -> Long.compare(left.getActivateAfter(), right.getActivateAfter()));

        Optional<VipOfferParams> offer = Stream
                .of(vipOffers)
                .filter(vipOfferParams -> vipOfferParams.getActivateAfter() <= inAppSeconds)
                .findLast();

        if (!offer.isPresent()) {
            offer = Stream.of(vipOffers)
                    .filter(VipOfferParams::isDefault)
                    .findFirst();
        }

        return offer.get();
    }
}
