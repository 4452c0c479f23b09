package com.welledor.lightroompresets.ui.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.welledor.lightroompresets.databinding.DialogRateBinding;
import com.welledor.lightroompresets.presentation.presets.PresetsViewModel;
import com.welledor.lightroompresets.presentation.presets.PresetsViewModelImpl;
import com.welledor.lightroompresets.ui.presets.PresetsFragment;

/**
 * Lets the user pick from one to five stars for a preset. Confirming sends the stars through the
 * presets screen's view model and closes the dialog.
 */
public class RateDialogFragment extends DialogFragment {

    public static final String TAG = RateDialogFragment.class.getCanonicalName();

    private static final String ArgsKey_PresetId = "args-key-preset-id";

    private PresetsViewModel mViewModel;

    private DialogRateBinding mBinding;

    public static RateDialogFragment newInstance(int presetId) {

        Bundle args = new Bundle();
        args.putInt(ArgsKey_PresetId, presetId);

        RateDialogFragment fragment = new RateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model of the presets screen that opened the dialog, so the request lives on
        // after the dialog closes; the activity's one when that screen is gone.
        Fragment presetsFragment = getParentFragmentManager().findFragmentByTag(PresetsFragment.TAG);
        ViewModelStoreOwner owner = presetsFragment != null ? presetsFragment : requireActivity();
        mViewModel = new ViewModelProvider(owner).get(PresetsViewModelImpl.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogRateBinding.inflate(inflater, container, false);

        // Confirming is possible once at least one star is picked.
        mBinding.rbRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                mBinding.btnRate.setEnabled(rating >= 1));
        mBinding.btnRate.setOnClickListener(v -> onRateBtnClick());

        return mBinding.getRoot();
    }

    private void onRateBtnClick() {
        mViewModel.ratePreset(requireArguments().getInt(ArgsKey_PresetId), (int) mBinding.rbRating.getRating());
        dismiss();
    }
}
