package com.welledor.lightroompresets.ui.widgets;

/**
 * Reports a click on one of a view holder's controls by adapter position and option id.
 */
public interface OnViewHolderOptionClickListener {

    void onViewHolderClick(int holderIndex, int optionId);
}
