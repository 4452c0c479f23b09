package com.welledor.lightroompresets.core.permission;

import com.welledor.lightroompresets.core.android.AppActivity;

import io.reactivex.Observable;

/**
 * Storage permission: its current state, and a request whose stream emits whether access is held
 * once the user has answered.
 */
public interface PermissionManager {

    boolean hasExternalStorageAccess();

    Observable<Boolean> requestExternalStorageAccess(AppActivity activity);
}
