/*
 * setData fills the row list and redraws every row; a row's FeedType ordinal serves as its view
 * type and is turned back into a FeedType when a holder is made. Category rows report clicks to
 * this adapter, which looks up the row's category and passes it to the category listener. The
 * stories row holds a nested adapter that passes the tapped story to the story listener. The
 * stories row's scroll state can be read and set from outside; a state set before that row exists
 * is held and applied when the row is next bound.
 */
package com.welledor.lightroompresets.ui.presets;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedCategoryBinding;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedHeaderCategoriesBinding;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedHeaderStoriesBinding;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedStoriesBinding;
import com.welledor.lightroompresets.databinding.ItemPresetsFeedStoryBinding;
import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Story;
import com.welledor.lightroompresets.ui.model.composite.FeedItem;
import com.welledor.lightroompresets.ui.model.composite.FeedType;
import com.welledor.lightroompresets.ui.widgets.OnViewHolderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: headers, one horizontal row holding every story, and one row per category. The
 * view type of a row is the ordinal of its FeedType.
 */
public class PresetsCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnViewHolderClickListener {

    /**
     * Rows in display order; an adapter position is an index into this list, and setData replaces
     * its contents.
     */
    private List<FeedItem> mItems = new ArrayList<>();
    /**
     * Both listeners may stay null; clicks are then ignored.
     */
    private OnPresetsCategoryClickListener mOnPresetsCategoryClickListener;
    private OnStoryClickListener mOnStoryClickListener;

    /**
     * Layout manager of the stories row once that row exists; until then a position to restore
     * waits in mPendingStoriesScroll.
     */
    private LinearLayoutManager mStoriesLayoutManager;
    /**
     * Scroll state handed to setStoriesScroll before any stories row was created; it is applied
     * and cleared on the next bind of that row.
     */
    private Parcelable mPendingStoriesScroll;

    @Override
    public int getItemViewType(int position) {
        // With the declared order, HeaderStories maps to 0, Stories to 1, HeaderCategories to 2
        // and PresetsCategory to 3; onCreateViewHolder reverses this through FeedType.values().
        return mItems.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (FeedType.values()[viewType]) {
            case HeaderStories:
                return new HeaderViewHolder(ItemPresetsFeedHeaderStoriesBinding.inflate(inflater, parent, false).getRoot());
            case HeaderCategories:
                return new HeaderViewHolder(ItemPresetsFeedHeaderCategoriesBinding.inflate(inflater, parent, false).getRoot());
            case Stories: {
                StoriesRowViewHolder holder = new StoriesRowViewHolder(ItemPresetsFeedStoriesBinding.inflate(inflater, parent, false));
                // Each new stories row replaces the remembered layout manager, so scroll save and
                // restore address the most recently created row.
                mStoriesLayoutManager = holder.mLayoutManager;
                return holder;
            }
            // Only PresetsCategory remains; its holder reports clicks to this adapter's
            // onViewHolderClick.
            default:
                return new PresetsCategoryViewHolder(ItemPresetsFeedCategoryBinding.inflate(inflater, parent, false), this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedItem item = mItems.get(position);
        switch (item.getType()) {
            case Stories: {
                ((StoriesRowViewHolder) holder).bind(item.getStories());
                // The stories are set first and the saved state applied after, once; clearing it
                // keeps later rebinds from restoring the old position again.
                if (mPendingStoriesScroll != null) {
                    // Non-null here, since a stories row holder is created, and this field set,
                    // before any is bound.
                    mStoriesLayoutManager.onRestoreInstanceState(mPendingStoriesScroll);
                    mPendingStoriesScroll = null;
                }
            }
            break;
            case PresetsCategory: {
                ((PresetsCategoryViewHolder) holder).bind(item.getCategory());
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onViewHolderClick(int holderIndex) {
        // holderIndex is read as a position in mItems; a row with no category would pass null to
        // the listener.
        if (mOnPresetsCategoryClickListener != null) {
            mOnPresetsCategoryClickListener.onPresetsCategoryClick(mItems.get(holderIndex).getCategory());
        }
    }

    public void setData(List<FeedItem> items) {
        // The items are copied into the adapter's own list, so later edits to the caller's list do
        // not show until setData runs again; every row is then rebound.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnPresetsCategoryClickListener(OnPresetsCategoryClickListener onPresetsCategoryClickListener) {
        mOnPresetsCategoryClickListener = onPresetsCategoryClickListener;
    }

    public void setOnStoryClickListener(OnStoryClickListener onStoryClickListener) {
        mOnStoryClickListener = onStoryClickListener;
    }

    /**
     * Scroll state of the stories row, or the one still waiting to be restored; null when neither
     * exists.
     */
    public Parcelable getStoriesScroll() {
        // Once a stories row exists its live state is saved; before that, a state passed to
        // setStoriesScroll and not yet applied is returned, so it survives being saved again.
        return mStoriesLayoutManager != null ? mStoriesLayoutManager.onSaveInstanceState() : mPendingStoriesScroll;
    }

    /**
     * Applies the state at once when a stories row exists, otherwise keeps it for the next bind of
     * that row.
     */
    public void setStoriesScroll(Parcelable storiesScroll) {
        if (mStoriesLayoutManager != null) {
            mStoriesLayoutManager.onRestoreInstanceState(storiesScroll);
        } else {
            mPendingStoriesScroll = storiesScroll;
        }
    }

    public interface OnPresetsCategoryClickListener {

        void onPresetsCategoryClick(Category category);
    }

    public interface OnStoryClickListener {

        void onStoryClick(Story story);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The horizontal row of stories. A click reports the story at the clicked position.
     */
    private class StoriesRowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created with the holder and read by onCreateViewHolder so the outer adapter can save and
         * restore this row's scroll.
         */
        private LinearLayoutManager mLayoutManager;
        private StoriesAdapter mStoriesAdapter;

        StoriesRowViewHolder(ItemPresetsFeedStoriesBinding binding) {
            super(binding.getRoot());

            mLayoutManager = new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false);
            mStoriesAdapter = new StoriesAdapter();
            binding.rvStories.setLayoutManager(mLayoutManager);
            binding.rvStories.setAdapter(mStoriesAdapter);
        }

        void bind(List<Story> stories) {
            mStoriesAdapter.setStories(stories);
        }
    }

    /**
     * An inner class, so it reads the outer adapter's story listener at click time; a listener set
     * after the rows exist still receives clicks.
     */
    private class StoriesAdapter extends RecyclerView.Adapter<StoryViewHolder> implements OnViewHolderClickListener {

        private List<Story> mStories = new ArrayList<>();

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryViewHolder(ItemPresetsFeedStoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), this);
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
            holder.bind(mStories.get(position));
        }

        @Override
        public int getItemCount() {
            return mStories.size();
        }

        @Override
        public void onViewHolderClick(int holderIndex) {
            // holderIndex comes from StoryViewHolder as a position in mStories.
            if (mOnStoryClickListener != null) {
                mOnStoryClickListener.onStoryClick(mStories.get(holderIndex));
            }
        }

        void setStories(List<Story> stories) {
            mStories.clear();
            // A null list leaves the row empty instead of failing.
            if (stories != null) {
                mStories.addAll(stories);
            }
            notifyDataSetChanged();
        }
    }

    private static class StoryViewHolder extends RecyclerView.ViewHolder {

        private ItemPresetsFeedStoryBinding mBinding;

        StoryViewHolder(ItemPresetsFeedStoryBinding binding, OnViewHolderClickListener onViewHolderClickListener) {
            super(binding.getRoot());
            mBinding = binding;
            mBinding.getRoot().setOnClickListener(v -> {
                // Clicks while the holder has no position (NO_POSITION, -1) are dropped.
                if (getBindingAdapterPosition() >= 0) {
                    onViewHolderClickListener.onViewHolderClick(getBindingAdapterPosition());
                }
            });
        }

        void bind(Story story) {
            // Loads the avatar into the story image, crops it to a circle and caches on disk both
            // the downloaded source and the transformed result.
            Glide.with(mBinding.imgStory.getContext())
                    .load(story.getAvatarUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(mBinding.imgStory);
        }
    }
}
