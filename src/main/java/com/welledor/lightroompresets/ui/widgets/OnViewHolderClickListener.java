package com.welledor.lightroompresets.ui.widgets;

/**
 * Reports a click on a view holder by its adapter position.
 */
public interface OnViewHolderClickListener {

    void onViewHolderClick(int holderIndex);
}
