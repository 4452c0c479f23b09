/*
 * DiffUtil compares the two preset lists through these callbacks. It asks for both sizes first,
 * then pairs items by id, then checks each pair for changed state. For a changed pair it asks for
 * a payload, which the adapter receives in its partial bind.
 */
package com.welledor.lightroompresets.ui.presets;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.welledor.lightroompresets.ui.model.Preset;

import java.util.List;
import java.util.Objects;

/**
 * Presets match by id. Their contents count as changed when what PresetViewHolder.invalidate
 * redraws differs (liked flag, downloading flag, file uri); the change payload is the new Preset.
 */
class PresetsDiffUtilCallback extends DiffUtil.Callback {

    private List<Preset> mOldPresets;
    private List<Preset> mNewPresets;

    PresetsDiffUtilCallback(List<Preset> oldPresets, List<Preset> newPresets) {
        mOldPresets = oldPresets;
        mNewPresets = newPresets;
    }

    @Override
    public int getOldListSize() {
        return mOldPresets.size();
    }

    @Override
    public int getNewListSize() {
        return mNewPresets.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Matching ids mean the same preset, possibly at a new position, so DiffUtil reports a
        // move or change instead of a remove plus an insert.
        return mOldPresets.get(oldItemPosition).getId() == mNewPresets.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Preset oldPreset = mOldPresets.get(oldItemPosition);
        Preset newPreset = mNewPresets.get(newItemPosition);
        // Fields outside these three are ignored, so a change to one of them alone produces no
        // rebind.
        return oldPreset.isLiked() == newPreset.isLiked()
                && oldPreset.isDownloading() == newPreset.isDownloading()
                && Objects.equals(oldPreset.getFileUri(), newPreset.getFileUri());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Only called for pairs whose contents differ. The whole new Preset goes over instead of a
        // per-field diff.
        return mNewPresets.get(newItemPosition);
    }
}
