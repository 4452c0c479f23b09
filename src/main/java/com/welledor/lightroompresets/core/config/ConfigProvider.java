/*
 * Interface through which callers obtain the app's current Config.
 */
package com.welledor.lightroompresets.core.config;

public interface ConfigProvider {

    Config getConfig();
}
