/*
 * Supplies ResumeHomeRepositoryImpl from a single ResumeHomeApi provider. It resolves that
 * provider and builds a new repository on every get() call.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeHomeRepositoryImpl_Factory implements Factory<ResumeHomeRepositoryImpl> {
  private final Provider<ResumeHomeApi> apiProvider;

  public ResumeHomeRepositoryImpl_Factory(Provider<ResumeHomeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ResumeHomeRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Wraps the given provider in a new factory each time, so factories made here share nothing but
   * that provider.
   */
  public static ResumeHomeRepositoryImpl_Factory create(Provider<ResumeHomeApi> apiProvider) {
    return new ResumeHomeRepositoryImpl_Factory(apiProvider);
  }

  public static ResumeHomeRepositoryImpl newInstance(ResumeHomeApi api) {
    return new ResumeHomeRepositoryImpl(api);
  }
}
