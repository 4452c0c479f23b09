/*
 * Reports this install's Facebook anonymous device id and AppsFlyer id to the server through
 * DataManager, keyed by the device's Android id. postRemoteData builds two independent streams on
 * io threads, one per service, and each turns its response into a success flag. The two flags are
 * zipped into one result. Only the application context is kept, so the activity passed in is not
 * held.
 */
package com.welledor.lightroompresets.core.events;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataForm;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the Facebook and AppsFlyer ids of this install to the server, under the Android id.
 */
public class ServerEventsTracker {

    private static final String LOG_TAG = ServerEventsTracker.class.getCanonicalName();

    private Context mContext;
    private DataManager mDataManager;

    public ServerEventsTracker(Activity activity, DataManager dataManager) {
        mContext = activity.getApplicationContext();
        mDataManager = dataManager;
    }

    /**
     * Both posts run on io threads, apart from each other: a failed one is logged and counts as
     * false. Emits whether both succeeded.
     */
    public Observable<Boolean> postRemoteData() {
        String packageName = mContext.getPackageName();

        // fromCallable reads the id lazily at subscription time, on the io thread. A response
        // without a success value counts as false, and an error anywhere in the chain is logged
        // and turned into false, so zip still receives one item.
        Observable<Boolean> facebook = Observable
                .fromCallable(() -> new FacebookDataForm(AppEventsLogger.getAnonymousAppDeviceGUID(mContext), packageName))
                .flatMap(form -> mDataManager.postFacebookData(getRegistrationId(), form))
                .map(response -> response.getSuccess().orElse(false))
                .doOnError(throwable -> Log.e(LOG_TAG, "postFacebookData", throwable))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io());

        Observable<Boolean> appsFlyer = Observable
                .fromCallable(() -> new AppsFlyerDataForm(AppsFlyerLib.getInstance().getAppsFlyerUID(mContext), packageName))
                .flatMap(form -> mDataManager.postAppsFlyerData(getRegistrationId(), form))
                .map(response -> response.getSuccess().orElse(false))
                .doOnError(throwable -> Log.e(LOG_TAG, "postAppsFlyerData", throwable))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io());

        // zip waits for one item from each side and emits true only when both posts reported
        // success; for example, true and false give false.
        return Observable.zip(facebook, appsFlyer, (facebookSent, appsFlyerSent) -> facebookSent && appsFlyerSent);
    }

    private String getRegistrationId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
