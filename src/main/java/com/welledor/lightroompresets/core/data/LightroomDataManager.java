/*
 * Implements DataManager by combining Retrofit-style API services from a ServicesFactory, a
 * database DAO and a FileManager. A remote refresh writes the whole response into the database,
 * and local reads stream from the DAO. A BehaviorSubject of per-URL download flags is combined
 * with those reads, so presets re-emit with current downloading and file state. Starting or ending
 * a download updates that subject. Preset files are named from their download URL, both when saved
 * and when looked up.
 */
package com.welledor.lightroompresets.core.data;

import android.net.Uri;
import android.webkit.URLUtil;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.core.data.mapper.DatabaseDataMapper;
import com.welledor.lightroompresets.core.data.model.Review;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.core.data.model.composite.PresetsCategory;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.core.db.AppDatabase;
import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;
import com.welledor.lightroompresets.core.file.FileManager;
import com.welledor.lightroompresets.core.rest.entities.User;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataResponse;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataResponse;
import com.welledor.lightroompresets.core.rest.entities.config.ConfigResponseJson;
import com.welledor.lightroompresets.core.rest.forms.IdForm;
import com.welledor.lightroompresets.core.rest.forms.PurchaseForm;
import com.welledor.lightroompresets.core.rest.forms.RateForm;
import com.welledor.lightroompresets.core.rest.responses.BaseResponse;
import com.welledor.lightroompresets.core.rest.responses.PresetsResponse;
import com.welledor.lightroompresets.core.rest.services.ConfigApiService;
import com.welledor.lightroompresets.core.rest.services.PresetsApiService;
import com.welledor.lightroompresets.core.rest.services.ServicesFactory;
import com.welledor.lightroompresets.core.rest.services.UserApiService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightroomDataManager implements DataManager {

    private PresetsApiService mRestPresetsApi;
    private UserApiService mUserApiService;
    private ConfigApiService mConfigApiService;

    private AppDatabase mAppDatabase;
    private FileManager mFileManager;

    /**
     * Maps a preset download URL to whether it is downloading now. Each change emits a new map,
     * and entries stay with false once a download ends.
     */
    private BehaviorSubject<Map<String, Boolean>> mPresetsDownloadState;

    public LightroomDataManager(FileManager fileManager,
                                ServicesFactory servicesFactory,
                                AppDatabase appDatabase) {
        mAppDatabase = appDatabase;
        mFileManager = fileManager;

        mRestPresetsApi = servicesFactory.createService(PresetsApiService.class);
        mUserApiService = servicesFactory.createService(UserApiService.class);
        mConfigApiService = servicesFactory.createService(ConfigApiService.class);

        // Seeded with an empty map so combineLatest in the category and story reads can emit
        // before any download has started.
        mPresetsDownloadState = BehaviorSubject.createDefault(new HashMap<>());
    }

    @Override
    public Observable<Optional<CategoriesAndStories>> getCategoriesAndStories() {
        // zip waits for an emission from each DAO stream and pairs them in order, and the mapper
        // turns each pair into one Optional result.
        return Observable.zip(mAppDatabase.generalDao().getCategories().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                mAppDatabase.generalDao().getStories().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                DatabaseDataMapper::mapToCategoriesAndStories);
    }

    private void writeResponseToDatabase(PresetsResponse presetsResponse) {

        ArrayList<Preset> presets = new ArrayList<>();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Story> stories = new ArrayList<>();
        ArrayList<PresetsCategoriesCrossRef> presetsCategories = new ArrayList<>();
        ArrayList<CategoryReview> reviews = new ArrayList<>();

        // The mapper fills the five empty lists passed in, so they must be fresh and non-null
        // here.
        DatabaseDataMapper.mapDataResponseToDatabase(presetsResponse, presets, categories, stories, presetsCategories, reviews);

        // Hands all five lists to the DAO in a single call that replaces the stored data.
        mAppDatabase.generalDao().invalidateData(presets, categories, stories, presetsCategories, reviews);
    }

    @Override
    public Observable<Optional<PresetsResponse>> getRemoteData() {
        // The database write runs inside map, so subscribers get the response only after it is
        // stored. A failure while writing reaches them as an error.
        return mRestPresetsApi.getPresets()
                .map(response -> {
                    writeResponseToDatabase(response);
                    return response;
                })
                .map(Optional::of);
    }

    @Override
    public Observable<User> getRemoteUser() {
        return mUserApiService.getUser();
    }

    @Override
    public Observable<FacebookDataResponse> postFacebookData(String registrationId, FacebookDataForm facebookDataForm) {
        return mUserApiService.postFacebookData(registrationId, facebookDataForm);
    }

    @Override
    public Observable<AppsFlyerDataResponse> postAppsFlyerData(String registrationId, AppsFlyerDataForm appsFlyerDataForm) {
        return mUserApiService.postAppsFlyerData(registrationId, appsFlyerDataForm);
    }

    @Override
    public Observable<Optional<Uri>> downloadPreset(String presetUrl) {
        // The flag is set when this method is called, not on subscribe, and is cleared when the
        // stream completes, errors or is disposed.
        setPresetDownloadState(presetUrl, true);
        // The saved file name comes from URLUtil.guessFileName on the URL, for example "warm.dng"
        // for a URL ending in /warm.dng. updatePresetDownloadingAndFileState later looks the file
        // up under that same name. A null return from saveFile becomes an empty Optional.
        return mRestPresetsApi.downloadPreset(presetUrl)
                .map(responseBody -> Optional.ofNullable(
                        mFileManager.saveFile(getFileNameFromUrl(presetUrl), responseBody.byteStream()))
                )
                .doFinally(() -> setPresetDownloadState(presetUrl, false));
    }


    @Override
    public Observable<Optional<Boolean>> likePreset(int presetId) {
        // The server's active flag is written to the local preset before it is emitted. Any error,
        // network or database, becomes an empty Optional instead of reaching the subscriber.
        return mRestPresetsApi.likePreset(new IdForm(presetId))
                .map(likeResponse -> {
                    mAppDatabase.generalDao().setPresetLiked(presetId, likeResponse.isActive());
                    return likeResponse.isActive();
                })
                .map(Optional::of).onErrorReturn(throwable -> Optional.empty());
    }

    @Override
    public Observable<Optional> ratePreset(int presetId, int rating) {
        // Emits the server's success flag, empty when the response has none.
        return mRestPresetsApi.ratePreset(new RateForm(presetId, rating))
                .<Optional>map(BaseResponse::getSuccess);
    }

    @Override
    public Observable<Optional<Boolean>> registerPurchase(String productId, String purchaseToken, String orderId) {
        // Unlike likePreset, errors here are passed on to the subscriber unchanged.
        return mRestPresetsApi.registerPurchase(new PurchaseForm(productId, purchaseToken, orderId))
                .map(BaseResponse::getSuccess);
    }

    @Override
    public Single<ConfigResponseJson> getSettings() {
        // Prints the stack trace as a side effect and does not swallow the error, which still
        // reaches the subscriber.
        return mConfigApiService.getSettings()
                .doOnError(throwable -> throwable.printStackTrace());
    }

    @Override
    public Observable<Optional<PresetsCategory>> getPresetsCategory(int categoryId) {

        // combineLatest emits again whenever either the download map or the category rows change,
        // so a download starting or finishing refreshes the category without a new database
        // change.
        return Observable.combineLatest(mPresetsDownloadState.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                mAppDatabase.generalDao().getCategoryWithPresets(categoryId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                (map, categoryWithPresets) -> {

                    // An empty result, such as an unknown categoryId, emits an empty Optional
                    // rather than an error.
                    if (categoryWithPresets.isEmpty()) {
                        return Optional.empty();
                    }

                    // Only the first row is used, so the DAO is relied on to return at most one
                    // row per category id.
                    com.welledor.lightroompresets.core.data.model.Category category =
                            DatabaseDataMapper.mapFromDatabaseCategory(categoryWithPresets.get(0).category);
                    List<com.welledor.lightroompresets.core.data.model.Preset> presets =
                            DatabaseDataMapper.mapFromDatabasePresets(categoryWithPresets.get(0).presets);
                    List<Review> reviews = DatabaseDataMapper.mapFromDatabaseReviews(categoryWithPresets.get(0).reviews);

                    // Sets the downloading flag and file URI in place on the mapped presets before
                    // they are wrapped.
                    Stream.of(presets).forEach(preset -> updatePresetDownloadingAndFileState(map, preset));

                    return Optional.of(new PresetsCategory(category, presets, reviews));
                });
    }

    @Override
    public Observable<Optional<List<PresetsStory>>> getPresetsStories() {
        return Observable.combineLatest(mPresetsDownloadState.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                mAppDatabase.generalDao().getStoriesWithPreset().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                (downloadStates, storiesWithPreset) -> {

                    // No stored stories gives an empty Optional, not a present empty list.
                    if (storiesWithPreset.isEmpty()) {
                        return Optional.empty();
                    }

                    return Optional.of(Stream.of(storiesWithPreset)
                            .map(storyWithPreset -> {
                                com.welledor.lightroompresets.core.data.model.Story story =
                                        DatabaseDataMapper.mapFromDatabaseStory(storyWithPreset.story);
                                com.welledor.lightroompresets.core.data.model.Preset preset =
                                        DatabaseDataMapper.mapFromDatabasePreset(storyWithPreset.preset);
                                updatePresetDownloadingAndFileState(downloadStates, preset);
                                return new PresetsStory(preset, story);
                            }).toList());
                });
    }

    /**
     * A URL missing from the map counts as not downloading. The file URI comes from the same
     * guessed file name that downloadPreset saved under.
     */
    private void updatePresetDownloadingAndFileState(Map<String, Boolean> downloadStates,
                                                     com.welledor.lightroompresets.core.data.model.Preset preset) {
        Boolean isDownloading = downloadStates.get(preset.getDownloadUrl());
        Uri fileUri = mFileManager.getFile(getFileNameFromUrl(preset.getDownloadUrl()));
        preset.setDownloading(isDownloading != null ? isDownloading : false);
        preset.setFileUri(fileUri);
    }

    private String getFileNameFromUrl(String url) {
        return URLUtil.guessFileName(url, null, null);
    }

    /**
     * Copies the current map, changes one entry and emits the copy, so maps already emitted are
     * never changed. synchronized keeps two downloads from racing. For example, with A and B both
     * true, A finishing emits {A: false, B: true} instead of losing B.
     */
    private synchronized void setPresetDownloadState(String presetUrl, Boolean isDownloading) {
        Map<String, Boolean> downloadStates = new HashMap<>(mPresetsDownloadState.getValue());
        downloadStates.put(presetUrl, isDownloading);
        mPresetsDownloadState.onNext(downloadStates);
    }

}
