/*
 * Launcher screen contract: observable loading, loaded-data and error states, plus commands that
 * start a load and clear the error.
 */
package com.welledor.lightroompresets.presentation.launcher;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.presentation.model.AppLoadedData;

import io.reactivex.Observable;

public interface LauncherViewModel {

    Observable<Boolean> getLoadingState();

    Observable<Optional<AppLoadedData>> getCompletedState();

    Observable<Optional<Throwable>> getErrorState();

    void loadData();
    void clearError();
}
