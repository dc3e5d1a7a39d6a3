/*
 * Makes ResumeMediaRepositoryImpl instances from a media API provider. get() resolves the provider
 * again and builds a new repository each time.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeMediaRepositoryImpl_Factory implements Factory<ResumeMediaRepositoryImpl> {
  private final Provider<ResumeMediaApi> apiProvider;

  public ResumeMediaRepositoryImpl_Factory(Provider<ResumeMediaApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ResumeMediaRepositoryImpl get() {
    // Any reuse of the API instance depends on the provider passed to create(), not on this
    // factory.
    return newInstance(apiProvider.get());
  }

  public static ResumeMediaRepositoryImpl_Factory create(Provider<ResumeMediaApi> apiProvider) {
    return new ResumeMediaRepositoryImpl_Factory(apiProvider);
  }

  public static ResumeMediaRepositoryImpl newInstance(ResumeMediaApi api) {
    return new ResumeMediaRepositoryImpl(api);
  }
}
