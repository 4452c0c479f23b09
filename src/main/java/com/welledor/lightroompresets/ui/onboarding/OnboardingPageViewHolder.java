package com.welledor.lightroompresets.ui.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import com.welledor.lightroompresets.databinding.PageOnboardingBinding;
import com.welledor.lightroompresets.ui.model.OnboardingPage;

/**
 * Holds one onboarding page: title, description and the before/after image pair.
 */
class OnboardingPageViewHolder extends RecyclerView.ViewHolder {

    private PageOnboardingBinding mBinding;

    OnboardingPageViewHolder(PageOnboardingBinding pageOnboardingBinding) {
        super(pageOnboardingBinding.getRoot());
        mBinding = pageOnboardingBinding;
    }

    void bind(OnboardingPage item) {
        mBinding.tvDescription.setText(item.getDescription());
        mBinding.tvTitle.setText(item.getTitle());
        mBinding.imgAfter.setImageDrawable(item.getImageAfter());
        mBinding.imgBefore.setImageDrawable(item.getImageBefore());
        // Seek bar progress is mirrored into the before image's progress. Each bind replaces the
        // previous listener.
        mBinding.sbBeforeAfter.setOnProgressChangedListener(progress -> mBinding.imgBeforeProgress.setProgress(progress));
        // Only the seek bar moves the divide: touches it passes on (away from its pointer) are
        // kept from the image view's own dragging, which would leave the pointer behind.
        mBinding.imgBeforeProgress.setOnTouchListener((view, event) -> true);
    }

}
