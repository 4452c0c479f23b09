/*
 * Binds one preset-category row in the feed list: a free badge, the name and a cover image loaded
 * with Glide. Row taps are reported to a listener as adapter positions, not as categories.
 */
package com.welledor.lightroompresets.ui.presets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedCategoryBinding;
import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.widgets.OnViewHolderClickListener;

class PresetsCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnViewHolderClickListener mOnViewHolderClickListener;

    private ItemPresetsFeedCategoryBinding mBinding;

    PresetsCategoryViewHolder(@NonNull ItemPresetsFeedCategoryBinding binding,
                              OnViewHolderClickListener onViewHolderClickListener) {
        super(binding.getRoot());

        mBinding = binding;

        mOnViewHolderClickListener = onViewHolderClickListener;
    }

    void bind(Category category) {

        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // free and paid rows.
        mBinding.indicatorFree.setVisibility(category.isFree() ? View.VISIBLE : View.INVISIBLE);

        mBinding.tvName.setText(category.getName());

        // ALL caches both the original and the transformed image, so scrolling back reuses the
        // disk copy.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mBinding.imgCover.getContext())
                .load(category.getAlbumCoverUrl())
                .apply(options)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.imgCover);

        // The listener is set again on each bind. It is the holder itself, so the tap reads the
        // current position instead of capturing a category.
        mBinding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int adapterPos = getBindingAdapterPosition();

        // A negative position (NO_POSITION) happens while the row is being removed or laid out,
        // and such taps are dropped.
        if (adapterPos >= 0) {
            mOnViewHolderClickListener.onViewHolderClick(adapterPos);
        }
    }
}
