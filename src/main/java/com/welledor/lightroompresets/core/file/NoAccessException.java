package com.welledor.lightroompresets.core.file;

/**
 * Thrown when a file is to be written without storage access.
 */
public class NoAccessException extends RuntimeException {
}
