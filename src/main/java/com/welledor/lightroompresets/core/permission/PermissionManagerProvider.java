/*
 * Exposes a PermissionManager to whoever holds a provider.
 */
package com.welledor.lightroompresets.core.permission;

public interface PermissionManagerProvider {

    PermissionManager getPermissionManager();
}
