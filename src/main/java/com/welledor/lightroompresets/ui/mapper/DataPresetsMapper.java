/*
 * Converts the data layer's categories, presets, reviews and stories into the screen models one
 * field at a time. The two public mapFromData overloads send each list element through a private
 * per-item mapper, keeping list order.
 */
package com.welledor.lightroompresets.ui.mapper;

import com.annimon.stream.Stream;
import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Preset;
import com.welledor.lightroompresets.ui.model.Review;
import com.welledor.lightroompresets.ui.model.Story;
import com.welledor.lightroompresets.ui.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.ui.model.composite.PresetsCategory;

/**
 * Maps the data layer's models to the models the screens show. A null list maps to an empty one.
 */
public final class DataPresetsMapper {

    /**
     * Only static methods here, so no instance is made.
     */
    private DataPresetsMapper() {
    }

    /**
     * data itself must be non-null; only its lists may be null. Two categories and a null stories
     * list give a result with the two categories, in their order, and an empty stories list.
     */
    public static CategoriesAndStories mapFromData(
            com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories data) {
        return new CategoriesAndStories(
                Stream.ofNullable(data.getCategories()).map(DataPresetsMapper::mapCategory).toList(),
                Stream.ofNullable(data.getStories()).map(DataPresetsMapper::mapStory).toList());
    }

    public static PresetsCategory mapFromData(
            com.welledor.lightroompresets.core.data.model.composite.PresetsCategory data) {
        // The category is mapped directly, not through a stream, so a null category reaches
        // mapCategory and fails when it reads the id.
        return new PresetsCategory(
                mapCategory(data.getCategory()),
                Stream.ofNullable(data.getPresets()).map(DataPresetsMapper::mapPreset).toList(),
                Stream.ofNullable(data.getReviews()).map(DataPresetsMapper::mapReview).toList());
    }

    private static Category mapCategory(com.welledor.lightroompresets.core.data.model.Category category) {
        // The cover (portrait) opens the category screen; the preview fills the feed row.
        return new Category(category.getId(), category.getCategoryIdString(), category.isFree(),
                category.getName(), category.getCoverUrl(), category.getPreviewUrl());
    }

    private static Preset mapPreset(com.welledor.lightroompresets.core.data.model.Preset preset) {
        // Arguments are positional and several share a type, such as the three URLs and the two
        // counts, so this order must match the Preset constructor exactly; the labels list is
        // passed on as the same object.
        return new Preset(preset.getId(), preset.getDownloadUrl(), preset.getImageBeforeUrl(),
                preset.getImageAfterUrl(), preset.isFree(), preset.isLiked(), preset.getRating(),
                preset.getLabels(), preset.getDownloadsCount(), preset.getRatingsCount(),
                preset.getDescription(), preset.isDownloading(), preset.getFileUri());
    }

    private static Review mapReview(com.welledor.lightroompresets.core.data.model.Review review) {
        return new Review(review.getAuthor(), review.getReview());
    }

    private static Story mapStory(com.welledor.lightroompresets.core.data.model.Story story) {
        return new Story(story.getId(), story.getAvatarUrl());
    }
}
