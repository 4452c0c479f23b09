package com.welledor.lightroompresets.core.storage;

import com.annimon.stream.Optional;

/**
 * Key-value store of objects. A key that was never written reads as an empty Optional.
 */
public interface ObjectsStorage {

    <T> Optional<T> read(String key, Class<T> cls);

    void write(String key, Object value);
}
