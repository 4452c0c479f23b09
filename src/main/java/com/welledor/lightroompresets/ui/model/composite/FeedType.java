package com.welledor.lightroompresets.ui.model.composite;

/**
 * Kinds of rows in the home feed. The adapter uses the ordinal as its view type.
 */
public enum FeedType {
    HeaderStories,
    Stories,
    HeaderCategories,
    PresetsCategory
}
