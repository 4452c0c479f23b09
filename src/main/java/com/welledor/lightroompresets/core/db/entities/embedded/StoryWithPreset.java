package com.welledor.lightroompresets.core.db.entities.embedded;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.Story;

/**
 * A story with the preset its preset_id points at (null when no such preset is stored).
 */
public class StoryWithPreset {

    @Embedded
    public Story story;

    @Relation(parentColumn = "preset_id", entityColumn = "id")
    public Preset preset;
}
