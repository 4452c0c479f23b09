/*
 * Defines a store for files kept by name: callers can check whether a file exists, get a URI for
 * it, or save a stream under that name.
 */
package com.welledor.lightroompresets.core.file;

import android.net.Uri;

import java.io.InputStream;

public interface FileManager {

    boolean isFileDownloaded(String filename);

    Uri getFile(String filename);

    Uri saveFile(String filename, InputStream data);

}
