/*
 * Builds a RecruiterResumeRepositoryImpl by pulling a RecruiterResumeApi from its provider and
 * passing it to the constructor. Each get() resolves the API again and returns a new repository,
 * since this factory holds no instance of its own.
 */
package com.solnevan.talent.domain.recruiter.resume.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterResumeRepositoryImpl_Factory implements Factory<RecruiterResumeRepositoryImpl> {
  private final Provider<RecruiterResumeApi> apiProvider;

  public RecruiterResumeRepositoryImpl_Factory(Provider<RecruiterResumeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RecruiterResumeRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static RecruiterResumeRepositoryImpl_Factory create(
      Provider<RecruiterResumeApi> apiProvider) {
    return new RecruiterResumeRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Does no provider lookup, so a caller that already holds an API can construct the repository
   * directly.
   */
  public static RecruiterResumeRepositoryImpl newInstance(RecruiterResumeApi api) {
    return new RecruiterResumeRepositoryImpl(api);
  }
}
