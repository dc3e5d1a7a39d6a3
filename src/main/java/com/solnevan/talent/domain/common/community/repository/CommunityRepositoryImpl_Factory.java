/*
 * Creates CommunityRepositoryImpl objects for injection by passing the CommunityApi from
 * apiProvider to the constructor.
 */
package com.solnevan.talent.domain.common.community.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommunityRepositoryImpl_Factory implements Factory<CommunityRepositoryImpl> {
  private final Provider<CommunityApi> apiProvider;

  public CommunityRepositoryImpl_Factory(Provider<CommunityApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommunityRepositoryImpl get() {
    // Builds a new repository on every call and keeps no reference to it; whether the api is
    // shared depends on its provider.
    return newInstance(apiProvider.get());
  }

  public static CommunityRepositoryImpl_Factory create(Provider<CommunityApi> apiProvider) {
    return new CommunityRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds an api build the repository without a provider.
   */
  public static CommunityRepositoryImpl newInstance(CommunityApi api) {
    return new CommunityRepositoryImpl(api);
  }
}
