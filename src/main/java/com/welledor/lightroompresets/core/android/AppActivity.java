/*
 * Base activity that republishes activity and permission results as a stream of event types, and
 * routes a back press first to the topmost visible fragment that handles it, then to a subclass
 * hook, then to the default behavior. It also offers tag lookups for fragments, including a
 * recursive search through nested child fragment managers, and shortcuts to the app's current user
 * and config.
 */
package com.welledor.lightroompresets.core.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.config.Config;
import com.welledor.lightroompresets.core.user.User;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;

public class AppActivity extends AppCompatActivity {

    /**
     * Carries only the kind of callback, not the request code, result or data; a PublishSubject
     * delivers each event only to observers subscribed at that moment, with no replay.
     */
    private PublishSubject<ActivityResultEvent> mActivityResultEvents;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the subject already exists while the superclass is
        // setting up the activity.
        mActivityResultEvents = PublishSubject.create();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first so fragments receive the result before observers of this stream
        // are notified.
        mActivityResultEvents.onNext(ActivityResultEvent.onActivityResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mActivityResultEvents.onNext(ActivityResultEvent.onRequestPermissionsResult);
    }

    public Observable<ActivityResultEvent> getActivityResultEvents() {
        return mActivityResultEvents;
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        OnBackActionListener listener = null;
        // Reversed so the most recently added fragment is checked first.
        Collections.reverse(fragments);
        for (int i = 0; i < fragments.size(); i++){
            Fragment fragment = fragments.get(i);
            // Only the first visible fragment in that order that implements OnBackActionListener
            // is asked; visible fragments below it are not consulted even if it declines.
            if (fragment != null && fragment.isVisible()){
                if (fragment instanceof OnBackActionListener){
                    listener = (OnBackActionListener) fragment;
                    break;
                }
            }
        }
        // A true return means the fragment consumed the press, so neither the hook nor the default
        // back behavior runs.
        if (listener != null && listener.onBackActionPressed()){
            return;
        }
        if (dispatchBackAction()) return;
        super.onBackPressed();
    }

    public Optional<Fragment> getFragmentByTag(String tag){
        try {
            // Any exception from the lookup is printed and turned into an empty result.
            return Optional.ofNullable(getSupportFragmentManager().findFragmentByTag(tag));
        } catch (Exception ex){
            ex.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * Searches the given manager by tag, then depth-first through each fragment's child manager;
     * the first match in fragment order wins, and an exception anywhere yields empty.
     */
    public Optional<Fragment> getChildFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                    fragment = getChildFragmentByTag(fragmentManager.getFragments().get(i).getChildFragmentManager(), tag).orElse(null);
                    if (fragment != null) break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return Optional.empty();
            }
        }
        return Optional.ofNullable(fragment);
    }

    protected User getCurrentUser(){
        return App.self().getCurrentUser();
    }

    protected Config getConfig(){
        return App.self().getConfig();
    }

    /**
     * Default declines; subclasses return true to stop the press before super.onBackPressed.
     */
    protected boolean dispatchBackAction(){
        return false;
    }

}
