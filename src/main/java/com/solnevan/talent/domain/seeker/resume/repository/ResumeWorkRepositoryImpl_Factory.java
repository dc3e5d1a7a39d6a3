/*
 * Supplies ResumeWorkRepositoryImpl by combining a work API and the home API. Both are resolved
 * from providers at get() time rather than at construction.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeWorkRepositoryImpl_Factory implements Factory<ResumeWorkRepositoryImpl> {
  private final Provider<ResumeWorkApi> apiProvider;

  private final Provider<ResumeHomeApi> resumeHomeApiProvider;

  public ResumeWorkRepositoryImpl_Factory(Provider<ResumeWorkApi> apiProvider,
      Provider<ResumeHomeApi> resumeHomeApiProvider) {
    this.apiProvider = apiProvider;
    this.resumeHomeApiProvider = resumeHomeApiProvider;
  }

  @Override
  public ResumeWorkRepositoryImpl get() {
    // Arguments go in constructor order, work API first. Passing the providers to create() in the
    // wrong order would not compile, because their types differ.
    return newInstance(apiProvider.get(), resumeHomeApiProvider.get());
  }

  public static ResumeWorkRepositoryImpl_Factory create(Provider<ResumeWorkApi> apiProvider,
      Provider<ResumeHomeApi> resumeHomeApiProvider) {
    return new ResumeWorkRepositoryImpl_Factory(apiProvider, resumeHomeApiProvider);
  }

  public static ResumeWorkRepositoryImpl newInstance(ResumeWorkApi api,
      ResumeHomeApi resumeHomeApi) {
    return new ResumeWorkRepositoryImpl(api, resumeHomeApi);
  }
}
