/*
 * Exposes a FileManager to whoever holds a provider.
 */
package com.welledor.lightroompresets.core.file;

public interface FileManagerProvider {

    FileManager getFileManager();
}
