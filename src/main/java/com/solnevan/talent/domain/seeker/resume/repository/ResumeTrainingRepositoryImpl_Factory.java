/*
 * Constructs ResumeTrainingRepositoryImpl from the training API and the shared home API. On every
 * get() call, each is drawn from its own provider and handed to newInstance, which builds a new
 * repository.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeTrainingRepositoryImpl_Factory implements Factory<ResumeTrainingRepositoryImpl> {
  private final Provider<ResumeTrainingApi> apiProvider;

  /**
   * Holds the provider for the home API, the same dependency the education and work factories take
   * as their second argument.
   */
  private final Provider<ResumeHomeApi> resumeHomeApiProvider;

  public ResumeTrainingRepositoryImpl_Factory(Provider<ResumeTrainingApi> apiProvider,
      Provider<ResumeHomeApi> resumeHomeApiProvider) {
    this.apiProvider = apiProvider;
    this.resumeHomeApiProvider = resumeHomeApiProvider;
  }

  @Override
  public ResumeTrainingRepositoryImpl get() {
    return newInstance(apiProvider.get(), resumeHomeApiProvider.get());
  }

  public static ResumeTrainingRepositoryImpl_Factory create(
      Provider<ResumeTrainingApi> apiProvider, Provider<ResumeHomeApi> resumeHomeApiProvider) {
    return new ResumeTrainingRepositoryImpl_Factory(apiProvider, resumeHomeApiProvider);
  }

  public static ResumeTrainingRepositoryImpl newInstance(ResumeTrainingApi api,
      ResumeHomeApi resumeHomeApi) {
    return new ResumeTrainingRepositoryImpl(api, resumeHomeApi);
  }
}
