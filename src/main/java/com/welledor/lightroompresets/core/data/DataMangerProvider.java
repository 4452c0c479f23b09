/*
 * Interface through which callers obtain the app's DataManager instance.
 */
package com.welledor.lightroompresets.core.data;

public interface DataMangerProvider {

    DataManager getDataManager();
}
