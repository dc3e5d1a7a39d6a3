/*
 * Builds PracticeRepositoryImpl objects. get() fetches a PracticeApi from the stored provider and
 * passes it to newInstance, which constructs a new repository on every call. create wraps a
 * provider once for reuse.
 */
package com.solnevan.talent.domain.seeker.practice.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PracticeRepositoryImpl_Factory implements Factory<PracticeRepositoryImpl> {
  private final Provider<PracticeApi> apiProvider;

  public PracticeRepositoryImpl_Factory(Provider<PracticeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PracticeRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static PracticeRepositoryImpl_Factory create(Provider<PracticeApi> apiProvider) {
    return new PracticeRepositoryImpl_Factory(apiProvider);
  }

  public static PracticeRepositoryImpl newInstance(PracticeApi api) {
    return new PracticeRepositoryImpl(api);
  }
}
