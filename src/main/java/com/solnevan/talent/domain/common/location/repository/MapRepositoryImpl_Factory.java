/*
 * Builds a MapRepositoryImpl for Dagger: get asks the held provider for a MapApi and hands it to
 * newInstance, which calls the constructor. Nothing is cached here, so each get returns a new
 * repository.
 */
package com.solnevan.talent.domain.common.location.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapRepositoryImpl_Factory implements Factory<MapRepositoryImpl> {
  private final Provider<MapApi> apiProvider;

  public MapRepositoryImpl_Factory(Provider<MapApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MapRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static MapRepositoryImpl_Factory create(Provider<MapApi> apiProvider) {
    return new MapRepositoryImpl_Factory(apiProvider);
  }

  public static MapRepositoryImpl newInstance(MapApi api) {
    return new MapRepositoryImpl(api);
  }
}
