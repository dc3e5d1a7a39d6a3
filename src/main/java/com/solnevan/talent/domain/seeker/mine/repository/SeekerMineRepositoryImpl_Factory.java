/*
 * Builds SeekerMineRepositoryImpl objects. get() asks the stored provider for a SeekerMineApi and
 * passes it to newInstance, so each call constructs a new repository. The static create and
 * newInstance let wiring code build the factory or the repository directly.
 */
package com.solnevan.talent.domain.seeker.mine.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerMineRepositoryImpl_Factory implements Factory<SeekerMineRepositoryImpl> {
  private final Provider<SeekerMineApi> apiProvider;

  public SeekerMineRepositoryImpl_Factory(Provider<SeekerMineApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SeekerMineRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static SeekerMineRepositoryImpl_Factory create(Provider<SeekerMineApi> apiProvider) {
    return new SeekerMineRepositoryImpl_Factory(apiProvider);
  }

  public static SeekerMineRepositoryImpl newInstance(SeekerMineApi api) {
    return new SeekerMineRepositoryImpl(api);
  }
}
