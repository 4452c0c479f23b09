/*
 * Builds an implementation of a service interface such as ConfigApiService or PresetsApiService.
 */
package com.welledor.lightroompresets.core.rest.services;

public interface ServicesFactory {

    <T> T createService(Class<T> serviceClass);
}
