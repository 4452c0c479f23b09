/*
 * Shows presets in a RecyclerView: setPresets diffs the new list against a held copy and
 * dispatches the changes, partial binds with a Preset payload go to the holder's invalidate and
 * full binds go to bind. Holders report taps back to this adapter, which turns each option code
 * into one call on the OnPresetClickListener with the preset at that position.
 */
package com.welledor.lightroompresets.ui.presets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welledor.lightroompresets.databinding.ItemPresetBinding;
import com.welledor.lightroompresets.ui.model.Preset;
import com.welledor.lightroompresets.ui.widgets.OnViewHolderOptionClickListener;

import java.util.ArrayList;
import java.util.List;

public class PresetsAdapter extends RecyclerView.Adapter<PresetViewHolder> implements OnViewHolderOptionClickListener {

    /**
     * The adapter's own copy; setPresets refills it in place, so later changes to the caller's
     * list do not reach it.
     */
    private List<Preset> mPresets = new ArrayList<>();
    private OnPresetClickListener mOnPresetClickListener;

    PresetsAdapter() {
    }

    @Override
    public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemPresetBinding itemPresetBinding = ItemPresetBinding.inflate(layoutInflater, parent, false);
        // The adapter is every holder's listener, so clicks come back through onViewHolderClick.
        return new PresetViewHolder(itemPresetBinding, this);
    }

    @Override
    public void onBindViewHolder(PresetViewHolder holder, int position) {
        Preset preset = mPresets.get(position);
        holder.bind(preset);
    }

    @Override
    public void onBindViewHolder(PresetViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind. Otherwise only the newest payload is used (changes
        // between two layouts queue up), and it must be a Preset or the cast throws.
        if (payloads.isEmpty()) {
            // RecyclerView's default forwards this to the two-argument onBindViewHolder, which
            // does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Preset updatedPreset = (Preset) payloads.get(payloads.size() - 1);

            holder.invalidate(updatedPreset);
        }
    }

    @Override
    public int getItemCount() {
        return mPresets.size();
    }

    @Override
    public void onViewHolderClick(int holderIndex, int optionId) {
        // Taps before a listener is set are dropped.
        if (mOnPresetClickListener == null) return;

        // holderIndex is a binding adapter position that the holder has already checked is not
        // negative.
        Preset preset = mPresets.get(holderIndex);
        // Codes with no case are ignored.
        switch (optionId) {
            case PresetViewHolder.OPTION_RATE: {
                mOnPresetClickListener.onPresetRateClick(preset);
            }
            break;
            case PresetViewHolder.OPTION_LIKE: {
                mOnPresetClickListener.onPresetLikeClick(preset);
            }
            break;
            // OPTION_OPEN comes from a long click on the download button.
            case PresetViewHolder.OPTION_OPEN: {
                mOnPresetClickListener.onPresetDownloadLongClick(preset);
            }
            break;
            case PresetViewHolder.OPTION_DOWNLOAD: {
                mOnPresetClickListener.onPresetDownloadClick(preset);
            }
            break;
            case PresetViewHolder.OPTION_VIEW_BEFORE_AFTER: {
                mOnPresetClickListener.onPresetBeforeAfterView(preset);
            }
            break;
        }
    }

    void setOnPresetClickListener(OnPresetClickListener onPresetClickListener) {
        mOnPresetClickListener = onPresetClickListener;
    }

    void setPresets(List<Preset> presets) {
        // calculateDiff compares against the list while it still holds the previous presets, so
        // the list is replaced only after the diff is dispatched.
        DiffUtil.calculateDiff(new PresetsDiffUtilCallback(mPresets, presets))
                .dispatchUpdatesTo(this);

        mPresets.clear();
        mPresets.addAll(presets);
    }

    public interface OnPresetClickListener {

        void onPresetRateClick(Preset preset);

        void onPresetLikeClick(Preset preset);

        void onPresetDownloadLongClick(Preset preset);

        void onPresetDownloadClick(Preset preset);

        void onPresetBeforeAfterView(Preset preset);
    }

}
