/*
 * Feeds a fixed list of onboarding pages to a pager: each created holder inflates a page layout,
 * and binding hands it the page at its position. The list is kept as the same reference, not
 * copied, and nothing here signals changes, so it should not change after the adapter is attached.
 */
package com.welledor.lightroompresets.ui.onboarding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welledor.lightroompresets.databinding.PageOnboardingBinding;
import com.welledor.lightroompresets.ui.model.OnboardingPage;

import java.util.List;

public class OnboardingPagesAdapter extends RecyclerView.Adapter<OnboardingPageViewHolder> {

    private List<OnboardingPage> mData;

    OnboardingPagesAdapter(List<OnboardingPage> data) {
        mData = data;
    }

    @Override
    public OnboardingPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        PageOnboardingBinding pageOnboardingBinding = PageOnboardingBinding.inflate(layoutInflater, parent, false);
        return new OnboardingPageViewHolder(pageOnboardingBinding);
    }

    @Override
    public void onBindViewHolder(OnboardingPageViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public OnboardingPage getItem(int position) {
        // Positions outside 0 to size minus 1 throw from List.get.
        return mData.get(position);
    }

}
