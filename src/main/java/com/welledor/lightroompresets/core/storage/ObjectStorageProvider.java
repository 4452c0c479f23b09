/*
 * Hands out the ObjectsStorage instance that callers read from and write to.
 */
package com.welledor.lightroompresets.core.storage;

public interface ObjectStorageProvider {

    ObjectsStorage getObjectsStorage();
}
