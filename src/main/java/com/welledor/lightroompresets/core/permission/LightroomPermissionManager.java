/*
 * Checks and requests the WRITE_EXTERNAL_STORAGE permission for an AppActivity.
 * hasExternalStorageAccess asks ContextCompat directly. requestExternalStorageAccess wraps the
 * system permission dialog in an Observable: it waits for the activity's next permissions-result
 * event and then checks the grant again.
 */
package com.welledor.lightroompresets.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welledor.lightroompresets.core.android.ActivityResultEvent;
import com.welledor.lightroompresets.core.android.AppActivity;

import io.reactivex.Observable;

public class LightroomPermissionManager implements PermissionManager {

    /**
     * This is the request code passed to the system. The result handling here looks only at the
     * event type, so any permissions result ends the wait.
     */
    private static final int RequestCode_ExternalStorage = 1001;

    private Context mContext;

    public LightroomPermissionManager(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasExternalStorageAccess() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Listens to the activity's result events before asking, so the answer cannot be missed. Emits
     * the access state after the first permissions result, then completes.
     */
    @Override
    public Observable<Boolean> requestExternalStorageAccess(AppActivity activity) {
        return Observable.create(emitter -> {
            // setDisposable ties the inner subscription to the outer emitter, so disposing the
            // returned Observable stops listening for result events.
            emitter.setDisposable(activity.getActivityResultEvents()
                    .filter(event -> event == ActivityResultEvent.onRequestPermissionsResult)
                    .take(1)
                    .map(event -> hasExternalStorageAccess())
                    .subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestCode_ExternalStorage);
        });
    }
}
