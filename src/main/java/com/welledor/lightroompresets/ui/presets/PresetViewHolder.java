/*
 * Shows one preset card: Glide loads the after and before images into the two sides of a
 * before/after view, and the texts show rating, hashtag labels and counts in thousands. bind sets
 * everything and resets properties that invalidate animates; invalidate, used for partial updates,
 * changes only the download button, like icon and loading indicator. Each user action reaches the
 * OnViewHolderOptionClickListener as the holder's adapter position plus an OPTION_ code, and only
 * while that position is valid.
 */
package com.welledor.lightroompresets.ui.presets;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.databinding.ItemPresetBinding;
import com.welledor.lightroompresets.ui.model.Preset;
import com.welledor.lightroompresets.ui.widgets.OnViewHolderOptionClickListener;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomImageViewBeforeAfter;

import java.util.Locale;

class PresetViewHolder extends RecyclerView.ViewHolder implements LightroomImageViewBeforeAfter.OnViewChangesListener {

    /**
     * Option codes sent to the click listener; PresetsAdapter switches on these exact values, so a
     * new code needs a matching case there.
     */
    static final int OPTION_DOWNLOAD = 0;
    static final int OPTION_OPEN = 1;
    static final int OPTION_RATE = 2;
    static final int OPTION_LIKE = 3;
    static final int OPTION_VIEW_BEFORE_AFTER = 4;

    private ItemPresetBinding mBinding;
    private OnViewHolderOptionClickListener mClickListener;
    /**
     * A long click on the download button reports OPTION_OPEN; returning true consumes it, so no
     * normal click, and no download, follows.
     */
    private View.OnLongClickListener mOnOpenClickListener = v -> {
        if (hasValidPosition()) {
            mClickListener.onViewHolderClick(getBindingAdapterPosition(), OPTION_OPEN);
        }
        return true;
    };
    /**
     * Listeners are created once per holder and reattached on each bind, so rebinding allocates no
     * new ones.
     */
    private View.OnClickListener mOnDownloadClickListener = v -> {
        if (hasValidPosition()) {
            mClickListener.onViewHolderClick(getBindingAdapterPosition(), OPTION_DOWNLOAD);
        }
    };
    private View.OnClickListener mOnRateClickListener = v -> {
        if (hasValidPosition()) {
            mClickListener.onViewHolderClick(getBindingAdapterPosition(), OPTION_RATE);
        }
    };
    private View.OnClickListener mOnLikeClickListener = v -> {
        if (hasValidPosition()) {
            mClickListener.onViewHolderClick(getBindingAdapterPosition(), OPTION_LIKE);
        }
    };

    PresetViewHolder(ItemPresetBinding itemPresetBinding, OnViewHolderOptionClickListener clickListener) {
        super(itemPresetBinding.getRoot());
        mBinding = itemPresetBinding;
        mClickListener = clickListener;
    }

    void bind(Preset preset) {
        // ALL keeps both the source and the resized images on disk, so recycled cards can reload
        // from cache.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Resources resources = itemView.getResources();
        // US locale fixes the decimal point, so counts read like 1.5k whatever the device locale.
        Locale locale = Locale.US;

        Glide.with(mBinding.imgCover.getContext()).load(preset.getImageAfterUrl())
                .apply(requestOptions)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.imgCover.getAfterImageView());

        Glide.with(mBinding.imgCover.getContext()).load(preset.getImageBeforeUrl())
                .apply(requestOptions)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.imgCover.getBeforeImageView());

        mBinding.btnDownload.setVisibility(preset.isDownloading() ? View.GONE : View.VISIBLE);
        mBinding.pbLoading.setVisibility(preset.isDownloading() ? View.VISIBLE : View.GONE);
        mBinding.btnDownload.setText(resources.getString(preset.getFileUri() != null ? R.string.open : R.string.download));
        mBinding.pbRating.setRating(preset.getRating());
        mBinding.tvDescription.setText(preset.getDescription());

        StringBuilder labels = new StringBuilder();
        // ofNullable turns a null label list into nothing, leaving an empty text; labels a and b
        // give "#a #b " with a trailing space.
        Stream.ofNullable(preset.getLabels()).forEach(label -> labels.append("#").append(label).append(" "));

        // Counts become thousands as floats: 1500 gives 1.5, shown as 1.5k, and 2000 gives 2.0,
        // shown as 2k.
        float downloads = preset.getDownloadsCount() / 1000f;
        float ratings = preset.getRatingsCount() / 1000f;

        String ratingsText = formatNumericValue(locale, ratings) + "k " +
                itemView.getContext().getString(R.string.ratings);


        String downloadsText = formatNumericValue(locale, downloads) + "k " +
                itemView.getContext().getString(R.string.downloads);

        mBinding.tvHashTags.setText(labels);
        mBinding.tvRating.setText(formatNumericValue(locale, preset.getRating()));
        mBinding.tvCounterInfo.setText(ratingsText + "    " + downloadsText);

        // invalidate can leave pbLoading scaled to 0 and the button faded out on a recycled
        // holder. A full bind restores scale 1 on both views and the button's alpha.
        resetDownloadBtn();
        resetLoadingPb();

        mBinding.btnAddToFavorite.setImageResource(preset.isLiked() ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_border_white);

        mBinding.btnDownload.setOnClickListener(mOnDownloadClickListener);
        mBinding.btnDownload.setOnLongClickListener(mOnOpenClickListener);
        mBinding.btnAddToFavorite.setOnClickListener(mOnLikeClickListener);
        mBinding.pbRating.setOnClickListener(mOnRateClickListener);
        mBinding.imgCover.setOnViewChangesListener(this);
    }

    /**
     * Partial update from a payload: texts, images and rating stay as bound, and the download and
     * loading views animate toward the new state.
     */
    void invalidate(Preset preset) {
        Resources resources = itemView.getResources();
        mBinding.btnDownload.setText(resources.getString(preset.getFileUri() != null ? R.string.open : R.string.download));
        mBinding.btnAddToFavorite.setImageResource(preset.isLiked() ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_border_white);

        // While downloading, the indicator starts visible at scale 0 so the animation below grows
        // it to 1, and the button fades to alpha 0.
        if (preset.isDownloading()) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
            mBinding.pbLoading.setScaleX(0f);
            mBinding.pbLoading.setScaleY(0f);
        } else {
            // A full bind while downloading left the button GONE.
            mBinding.btnDownload.setVisibility(View.VISIBLE);
        }

        // The button fades over 100 ms while the indicator scales over 150 ms; when not
        // downloading, the indicator shrinks to 0 but keeps its visibility.
        mBinding.btnDownload.animate()
                .alpha(preset.isDownloading() ? 0f : 1f)
                .setDuration(100)
                .start();
        mBinding.pbLoading.animate()
                .scaleX(preset.isDownloading() ? 1f : 0f)
                .scaleY(preset.isDownloading() ? 1f : 0f)
                .setDuration(150)
                .start();

    }

    private void resetDownloadBtn() {
        mBinding.btnDownload.setAlpha(1f);
        mBinding.btnDownload.setScaleX(1f);
        mBinding.btnDownload.setScaleY(1f);
    }

    private void resetLoadingPb() {
        mBinding.pbLoading.setScaleX(1f);
        mBinding.pbLoading.setScaleY(1f);
    }

    /**
     * Whole values print without decimals, others with one rounded decimal: 2.0 gives 2, 1.26
     * gives 1.3.
     */
    private String formatNumericValue(Locale locale, float value) {
        int valueAsInt = (int) value;
        if (value == valueAsInt) {
            return String.format(locale, "%d", valueAsInt);
        } else {
            return String.format(locale, "%.1f", value);
        }
    }

    /**
     * NO_POSITION, which is -1, means the holder no longer maps to an adapter item, as after its
     * removal; such clicks are dropped rather than indexing the list.
     */
    private boolean hasValidPosition() {
        return getBindingAdapterPosition() >= 0;
    }

    @Override
    public void onViewChanged(LightroomImageViewBeforeAfter view) {
        if (hasValidPosition()) {
            mClickListener.onViewHolderClick(getBindingAdapterPosition(), OPTION_VIEW_BEFORE_AFTER);
        }
    }
}
