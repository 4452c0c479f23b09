package com.welledor.lightroompresets.core.android;

/**
 * Events AppActivity publishes; they carry no request code or data.
 */
public enum ActivityResultEvent {
    onActivityResult,
    onRequestPermissionsResult
}
