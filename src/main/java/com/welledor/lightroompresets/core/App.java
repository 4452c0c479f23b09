/*
 * Application subclass that builds the app's shared services once in onCreate and hands each out
 * through a provider interface, reachable anywhere through the static self(). The services are
 * wired in dependency order: object storage feeds config and user, the permission manager feeds
 * the file manager, and the file manager, REST services factory and Room database feed the data
 * manager. It also keeps a debug device token in object storage, generated on first read and
 * replaced on demand.
 */
package com.welledor.lightroompresets.core;

import android.provider.Settings;

import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.billing.BillingProvider;
import com.welledor.lightroompresets.core.billing.GooglePlayBillingManager;
import com.welledor.lightroompresets.core.config.Config;
import com.welledor.lightroompresets.core.config.ConfigProvider;
import com.welledor.lightroompresets.core.config.RuntimeConfig;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.data.DataMangerProvider;
import com.welledor.lightroompresets.core.data.LightroomDataManager;
import com.welledor.lightroompresets.core.db.AppDatabase;
import com.welledor.lightroompresets.core.events.AmplitudeEventsTracker;
import com.welledor.lightroompresets.core.events.AppsflyerEventsTracker;
import com.welledor.lightroompresets.core.events.EventsTracker;
import com.welledor.lightroompresets.core.events.EventsTrackerProvider;
import com.welledor.lightroompresets.core.events.FacebookEventsTracker;
import com.welledor.lightroompresets.core.events.FirebaseEventsTracker;
import com.welledor.lightroompresets.core.events.LightroomEventsTracker;
import com.welledor.lightroompresets.core.file.FileManager;
import com.welledor.lightroompresets.core.file.FileManagerProvider;
import com.welledor.lightroompresets.core.file.LocalFileManager;
import com.welledor.lightroompresets.core.permission.LightroomPermissionManager;
import com.welledor.lightroompresets.core.permission.PermissionManager;
import com.welledor.lightroompresets.core.permission.PermissionManagerProvider;
import com.welledor.lightroompresets.core.rest.services.DefaultServicesFactory;
import com.welledor.lightroompresets.core.storage.ObjectStorageProvider;
import com.welledor.lightroompresets.core.storage.ObjectsStorage;
import com.welledor.lightroompresets.core.storage.PrefsObjectsStorage;
import com.welledor.lightroompresets.core.user.LightroomUser;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.core.user.UserProvider;

import java.util.HashMap;
import java.util.Random;

public class App extends MultiDexApplication
        implements BillingProvider,
        ConfigProvider,
        ObjectStorageProvider,
        DataMangerProvider,
        UserProvider,
        FileManagerProvider,
        PermissionManagerProvider,
        EventsTrackerProvider

{

    /**
     * Set in onCreate; self() returns null until the framework has run onCreate on this
     * application.
     */
    private static App sInstance;

    private Config mRuntimeConfig;
    private BillingManager mBillingManager;
    private ObjectsStorage mObjectsStorage;
    private DataManager mDataManager;
    private User mUser;
    private FileManager mFileManager;
    private PermissionManager mPermissionManager;
    private String mAndroidId;
    private EventsTracker mEventsTracker;
    private AppDatabase mAppDatabase;

    public static App self() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any service is built, so self() is non-null for the rest of onCreate and
        // afterwards.
        sInstance =  this;

        mBillingManager = new GooglePlayBillingManager();
        mBillingManager.create(this);

        mObjectsStorage = new PrefsObjectsStorage(this);
        // fallbackToDestructiveMigration makes Room drop and recreate the tables of local.db when
        // the schema version changes with no migration supplied, losing stored rows instead of
        // failing to open.
        this.mAppDatabase = Room.databaseBuilder(this, AppDatabase.class, "local.db")
                .fallbackToDestructiveMigration()
                .build();
        // Config must exist before the header map below is built, because that map calls
        // getConfig() while it is constructed.
        mRuntimeConfig = new RuntimeConfig(mObjectsStorage);
        mPermissionManager = new LightroomPermissionManager(this);
        // The file manager takes the permission manager, so the permission manager has to be
        // created on the line before.
        mFileManager = new LocalFileManager(this, mPermissionManager);
        mEventsTracker = new LightroomEventsTracker(
                new AppsflyerEventsTracker(this)
                , new AmplitudeEventsTracker(this)
                , new FacebookEventsTracker(this)
                , new FirebaseEventsTracker(this)
        );
        // The user takes both the object storage and the combined events tracker, so it comes
        // after both.
        mUser = new LightroomUser(mObjectsStorage, mEventsTracker);
        // Headers sent with every REST request
        DefaultServicesFactory servicesFactory = new DefaultServicesFactory(new HashMap<String, String>() {{
            // These header values are computed once, when onCreate builds the map.
            put("android-device-token", getAndroidId());
            put("version", getConfig().getRestApiVersion());
            put("Content-Type", "application/json");
        }});
        // Built last because it needs the file manager, the services factory and the database, all
        // created above.
        mDataManager = new LightroomDataManager(mFileManager, servicesFactory, mAppDatabase);
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    @Override
    public Config getConfig() {
        return mRuntimeConfig;
    }

    @Override
    public ObjectsStorage getObjectsStorage() {
        return mObjectsStorage;
    }

    @Override
    public DataManager getDataManager() {
        return mDataManager;
    }

    // Not getUser(): android.content.ContextWrapper has a hidden getUser() returning UserHandle.
    @Override
    public User getCurrentUser() {
        return mUser;
    }

    @Override
    public FileManager getFileManager() {
        return mFileManager;
    }

    @Override
    public PermissionManager getPermissionManager() {
        return mPermissionManager;
    }

    /**
     * Lazily reads Settings.Secure.ANDROID_ID and caches it in mAndroidId; if the lookup returns
     * null the field stays null and the next call queries again.
     */
    private String getAndroidId(){
        if(this.mAndroidId == null) {
            mAndroidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return this.mAndroidId;
    }

    @Override
    public EventsTracker getEventsTracker() {
        return mEventsTracker;
    }

    /**
     * Returns the token stored under debug_device_id, creating and persisting one on first use, so
     * later calls return the same value until updateDebugDeviceToken replaces it.
     */
    String getDebugDeviceToken() {
        String key = "debug_device_id";
        Optional<String> token = mObjectsStorage.read(key, String.class);
        String result;
        if (token.isPresent()){
            result = token.get();
        } else {
            result = generateToken();
            mObjectsStorage.write(key, result);
        }
        return result;
    }

    /**
     * Builds "testDev" followed by 12 characters picked at random from the 36 digits and lowercase
     * letters, giving a 19-character string; the builder grows past its initial capacity of 12 as
     * needed.
     */
    private String generateToken(){
        String abc = "0123456789qwertyuiopasdfghjklzxcvbnm";
        Random random = new Random();
        StringBuilder builder = new StringBuilder(12);
        builder.append("testDev");
        for (int i = 0; i < 12; i++){
            int index = random.nextInt(abc.length());
            char ch = abc.charAt(index);
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * Overwrites the stored token with a fresh one without reading the old value; the next
     * getDebugDeviceToken returns the new token.
     */
    public void updateDebugDeviceToken(){
        String key = "debug_device_id";
        String token = generateToken();
        mObjectsStorage.write(key, token);
    }

}
