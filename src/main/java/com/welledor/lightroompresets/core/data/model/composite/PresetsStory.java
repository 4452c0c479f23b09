/*
 * Pairs one preset with one story. The constructor stores both references as given, the getters
 * return them unchanged, and no check between the two is made here.
 */
package com.welledor.lightroompresets.core.data.model.composite;

import com.welledor.lightroompresets.core.data.model.Preset;
import com.welledor.lightroompresets.core.data.model.Story;

/**
 * A story with the preset it points at.
 */
public class PresetsStory {

    private Preset mPreset;
    private Story mStory;

    public PresetsStory(Preset preset, Story story) {
        mPreset = preset;
        mStory = story;
    }

    public Preset getPreset() {
        return mPreset;
    }

    public Story getStory() {
        return mStory;
    }
}
