/*
 * Keeps its own copy of the story list, which the fragment replaces wholesale through setStories.
 * Binding a page loads two images with Glide. A download click is resolved to a story through the
 * holder's current adapter position, so a reused holder reports the story it shows now.
 */
package com.welledor.lightroompresets.ui.stories;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.databinding.ItemStoryPageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per story: the story's preset image, the author avatar and a download
 * button that reports the story to the listener.
 */
class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.StoryViewHolder> {

    private final List<PresetsStory> mStories = new ArrayList<>();
    private final OnStoryDownloadClickListener mOnStoryDownloadClickListener;

    StoriesAdapter(OnStoryDownloadClickListener onStoryDownloadClickListener) {
        mOnStoryDownloadClickListener = onStoryDownloadClickListener;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemStoryPageBinding binding = ItemStoryPageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        holder.bind(mStories.get(position));
    }

    @Override
    public int getItemCount() {
        return mStories.size();
    }

    /**
     * Copies the items, so later edits to the caller's list don't reach the pager until the next
     * call. Every page is rebound because no diff is made.
     */
    void setStories(List<PresetsStory> stories) {
        mStories.clear();
        mStories.addAll(stories);
        notifyDataSetChanged();
    }

    PresetsStory getItem(int position) {
        return mStories.get(position);
    }

    /**
     * Position of the story with the given id, or -1 when no story has it.
     */
    int indexOfStory(int storyId) {
        // Linear scan in list order. When ids repeat, the first match wins.
        for (int i = 0; i < mStories.size(); i++) {
            if (mStories.get(i).getStory().getId() == storyId) return i;
        }
        return -1;
    }

    interface OnStoryDownloadClickListener {
        void onStoryDownloadClick(PresetsStory presetsStory);
    }

    class StoryViewHolder extends RecyclerView.ViewHolder {

        private final ItemStoryPageBinding mBinding;

        StoryViewHolder(ItemStoryPageBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            // Set once per holder at creation, not per bind. The story is looked up at click time.
            mBinding.btnDownload.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION comes while the holder is unbound or its item is removed but not yet
                // laid out. The click is then dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mOnStoryDownloadClickListener.onStoryDownloadClick(mStories.get(position));
                }
            });
        }

        void bind(PresetsStory presetsStory) {
            // A new Glide load into the same ImageView replaces the earlier request, so a rebound
            // holder does not end up showing the previous story's image.
            Glide.with(mBinding.imgPost.getContext())
                    .load(presetsStory.getStory().getPostUrl())
                    .centerCrop()
                    .into(mBinding.imgPost);
            Glide.with(mBinding.imgAvatar.getContext())
                    .load(presetsStory.getStory().getAvatarUrl())
                    .circleCrop()
                    .into(mBinding.imgAvatar);
        }
    }
}
