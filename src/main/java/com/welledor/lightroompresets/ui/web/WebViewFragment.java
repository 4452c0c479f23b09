package com.welledor.lightroompresets.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.core.android.OnBackActionListener;
import com.welledor.lightroompresets.databinding.FragmentWebViewBinding;

/**
 * Shows a page in a web view under a toolbar holding its title. The toolbar's back arrow closes
 * the screen the same way the back button does.
 */
public class WebViewFragment extends AppFragment implements OnBackActionListener {

    private static final String ArgsKey_Url = "args-key-url";
    private static final String ArgsKey_Title = "args-key-title";

    private FragmentWebViewBinding mBinding;

    public static WebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ArgsKey_Url, url);
        args.putString(ArgsKey_Title, title);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWebViewBinding.inflate(inflater, container, false);

        mBinding.toolbar.setTitle(requireArguments().getString(ArgsKey_Title));
        mBinding.toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        // Links open inside this view instead of handing off to a browser.
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.loadUrl(requireArguments().getString(ArgsKey_Url));

        return mBinding.getRoot();
    }

    /**
     * Asked first as the top screen, so the screen beneath does not take the press; false leaves
     * it to the back stack, which removes this page.
     */
    @Override
    public boolean onBackActionPressed() {
        return false;
    }
}
