/*
 * Stateless static conversions in two directions. mapDataResponseToDatabase makes one pass over
 * the response, categories first and then stories, and appends rows to lists the caller owns. The
 * mapFrom methods build app model objects field by field from database rows, in the order the rows
 * are given.
 */
package com.welledor.lightroompresets.core.data.mapper;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.core.data.model.Review;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;
import com.welledor.lightroompresets.core.rest.entities.PresetsCategory;
import com.welledor.lightroompresets.core.rest.responses.PresetsResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps the server's response to database rows, and database rows to the app's data model.
 */
public class DatabaseDataMapper {

    /**
     * Private constructor: the class holds only static methods.
     */
    private DatabaseDataMapper() {
    }

    /**
     * Empty when no category is stored: there is no data to show.
     */
    public static Optional<CategoriesAndStories> mapToCategoriesAndStories(List<Category> categories, List<Story> stories) {
        // Stories are dropped when no category is stored. Categories with no stories still give a
        // value.
        if (categories.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new CategoriesAndStories(
                Stream.of(categories).map(DatabaseDataMapper::mapFromDatabaseCategory).toList(),
                Stream.of(stories).map(DatabaseDataMapper::mapFromDatabaseStory).toList()));
    }

    /**
     * Fills the given lists from the response. A category's feed position is its index in the
     * response; a preset held by several categories gives one preset row and one link per
     * category.
     */
    public static void mapDataResponseToDatabase(PresetsResponse response,
                                                 List<Preset> presets,
                                                 List<Category> categories,
                                                 List<Story> stories,
                                                 List<PresetsCategoriesCrossRef> presetsCategories,
                                                 List<CategoryReview> reviews) {
        // Preset ids already added during this call, so a preset shared by several categories
        // becomes one row.
        Set<Integer> presetIds = new HashSet<>();

        // The lists are appended to and never cleared, so calling this twice with the same lists
        // duplicates rows. forEachIndexed gives a 0-based index; for categories [A, B], A gets
        // feed position 0 and B gets 1. A null category list adds nothing.
        Stream.ofNullable(response.getCategories()).forEachIndexed((position, restCategory) -> {
            categories.add(mapToDatabaseCategory(restCategory, position));

            Stream.ofNullable(restCategory.getPresets()).forEach(restPreset -> {
                // Set.add returns false for an id already seen, so the first occurrence's fields
                // win. For example, preset 7 in both A and B gives one Preset row and two links,
                // (A, 7) and (B, 7).
                if (presetIds.add(restPreset.getId())) {
                    presets.add(mapToDatabasePreset(restPreset));
                }
                // A link is added for every occurrence, so a preset listed twice in one category
                // gives two identical links.
                PresetsCategoriesCrossRef ref = new PresetsCategoriesCrossRef();
                ref.categoryId = restCategory.getId();
                ref.presetId = restPreset.getId();
                presetsCategories.add(ref);
            });

            // A review row stores only its category id, author and text; no review id is set here.
            Stream.ofNullable(restCategory.getReviews()).forEach(restReview -> {
                CategoryReview review = new CategoryReview();
                review.categoryId = restCategory.getId();
                review.author = restReview.getAuthor();
                review.review = restReview.getReview();
                reviews.add(review);
            });
        });

        // Stories are mapped apart from categories; their preset id is copied without checking it
        // against the preset rows.
        Stream.ofNullable(response.getStories()).forEach(restStory -> {
            Story story = new Story();
            story.id = restStory.getId();
            story.presetId = restStory.getPresetId();
            story.avatarUrl = restStory.getAvatarUrl();
            story.postUrl = restStory.getPostUrl();
            stories.add(story);
        });
    }

    /**
     * The REST title becomes the name, and the portrait url becomes the cover url.
     */
    private static Category mapToDatabaseCategory(PresetsCategory restCategory, int feedPosition) {
        Category category = new Category();
        category.id = restCategory.getId();
        category.categoryIdString = restCategory.getCategoryId();
        category.isFree = restCategory.getFree();
        category.name = restCategory.getTitle();
        category.previewUrl = restCategory.getPreviewUrl();
        category.coverUrl = restCategory.getPortraitUrl();
        category.description = restCategory.getDescription();
        category.feedPosition = feedPosition;
        return category;
    }

    /**
     * Fully qualified because the database Preset is the imported one.
     */
    private static Preset mapToDatabasePreset(com.welledor.lightroompresets.core.rest.entities.Preset restPreset) {
        Preset preset = new Preset();
        preset.id = restPreset.getId();
        preset.downloadUrl = restPreset.getDownloadUrl();
        preset.imageBeforeUrl = restPreset.getImageBeforeUrl();
        preset.imageAfterUrl = restPreset.getImageAfterUrl();
        preset.isFree = restPreset.isFree();
        preset.isLiked = restPreset.isLiked();
        preset.rating = restPreset.getRating();
        preset.labels = restPreset.getLabels();
        preset.downloadsCount = restPreset.getDownloadsCount();
        preset.ratingsCount = restPreset.getRatingsCount();
        preset.description = restPreset.getDescription();
        return preset;
    }

    /**
     * Arguments are passed by position in the model constructor's order. Swapping two String
     * arguments would still compile but would mix up the fields.
     */
    public static com.welledor.lightroompresets.core.data.model.Category mapFromDatabaseCategory(Category category) {
        return new com.welledor.lightroompresets.core.data.model.Category(
                category.id,
                category.categoryIdString,
                category.isFree,
                category.name,
                category.previewUrl,
                category.coverUrl,
                category.description,
                category.feedPosition);
    }

    public static List<com.welledor.lightroompresets.core.data.model.Preset> mapFromDatabasePresets(List<Preset> presets) {
        return Stream.of(presets).map(DatabaseDataMapper::mapFromDatabasePreset).toList();
    }

    /**
     * The model's downloading flag and file uri stay at their defaults, false and null, because
     * the row has no such fields.
     */
    public static com.welledor.lightroompresets.core.data.model.Preset mapFromDatabasePreset(Preset preset) {
        return new com.welledor.lightroompresets.core.data.model.Preset(
                preset.id,
                preset.downloadUrl,
                preset.imageBeforeUrl,
                preset.imageAfterUrl,
                preset.isFree,
                preset.isLiked,
                preset.rating,
                preset.labels,
                preset.downloadsCount,
                preset.ratingsCount,
                preset.description);
    }

    public static List<Review> mapFromDatabaseReviews(List<CategoryReview> reviews) {
        // Keeps the order of the stored reviews.
        return Stream.of(reviews).map(review -> new Review(review.author, review.review)).toList();
    }

    /**
     * Copies the four story fields in the model constructor's order.
     */
    public static com.welledor.lightroompresets.core.data.model.Story mapFromDatabaseStory(Story story) {
        return new com.welledor.lightroompresets.core.data.model.Story(
                story.id,
                story.presetId,
                story.avatarUrl,
                story.postUrl);
    }
}
