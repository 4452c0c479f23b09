package com.welledor.lightroompresets.core.android;

/**
 * Implemented by fragments that handle back themselves. Returning true consumes the press.
 */
public interface OnBackActionListener {

    boolean onBackActionPressed();
}
