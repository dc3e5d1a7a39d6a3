/*
 * Produces ResumeEducationRepositoryImpl from two providers, the education API and the shared home
 * API. A new repository is built on each get() call.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeEducationRepositoryImpl_Factory implements Factory<ResumeEducationRepositoryImpl> {
  private final Provider<ResumeEducationApi> apiProvider;

  /**
   * Second dependency. The home API is injected next to the education-specific API, as the
   * training and work factories also do.
   */
  private final Provider<ResumeHomeApi> resumeHomeApiProvider;

  public ResumeEducationRepositoryImpl_Factory(Provider<ResumeEducationApi> apiProvider,
      Provider<ResumeHomeApi> resumeHomeApiProvider) {
    this.apiProvider = apiProvider;
    this.resumeHomeApiProvider = resumeHomeApiProvider;
  }

  @Override
  public ResumeEducationRepositoryImpl get() {
    // Both providers are queried on every call, in constructor argument order.
    return newInstance(apiProvider.get(), resumeHomeApiProvider.get());
  }

  public static ResumeEducationRepositoryImpl_Factory create(
      Provider<ResumeEducationApi> apiProvider, Provider<ResumeHomeApi> resumeHomeApiProvider) {
    return new ResumeEducationRepositoryImpl_Factory(apiProvider, resumeHomeApiProvider);
  }

  public static ResumeEducationRepositoryImpl newInstance(ResumeEducationApi api,
      ResumeHomeApi resumeHomeApi) {
    return new ResumeEducationRepositoryImpl(api, resumeHomeApi);
  }
}
