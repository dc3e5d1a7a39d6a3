/*
 * Creates SeekerJobStatusRepositoryImpl objects around a SeekerJobStatusApi. get() resolves the
 * API through apiProvider on each call, while newInstance accepts an API directly.
 */
package com.solnevan.talent.domain.seeker.status.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerJobStatusRepositoryImpl_Factory implements Factory<SeekerJobStatusRepositoryImpl> {
  private final Provider<SeekerJobStatusApi> apiProvider;

  public SeekerJobStatusRepositoryImpl_Factory(Provider<SeekerJobStatusApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SeekerJobStatusRepositoryImpl get() {
    // Every call constructs a new repository; this class holds no cached instance.
    return newInstance(apiProvider.get());
  }

  public static SeekerJobStatusRepositoryImpl_Factory create(
      Provider<SeekerJobStatusApi> apiProvider) {
    return new SeekerJobStatusRepositoryImpl_Factory(apiProvider);
  }

  public static SeekerJobStatusRepositoryImpl newInstance(SeekerJobStatusApi api) {
    return new SeekerJobStatusRepositoryImpl(api);
  }
}
