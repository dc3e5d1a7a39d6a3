/*
 * Builds the interview repository for Dagger by asking the API provider for an instance and
 * handing it to the repository constructor.
 */
package com.solnevan.talent.domain.recruiter.interview.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterInterviewRepositoryImpl_Factory implements Factory<RecruiterInterviewRepositoryImpl> {
  private final Provider<RecruiterInterviewApi> apiProvider;

  public RecruiterInterviewRepositoryImpl_Factory(Provider<RecruiterInterviewApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RecruiterInterviewRepositoryImpl get() {
    // Nothing is cached here: each get() asks the API provider again and constructs a fresh
    // repository.
    return newInstance(apiProvider.get());
  }

  public static RecruiterInterviewRepositoryImpl_Factory create(
      Provider<RecruiterInterviewApi> apiProvider) {
    return new RecruiterInterviewRepositoryImpl_Factory(apiProvider);
  }

  public static RecruiterInterviewRepositoryImpl newInstance(RecruiterInterviewApi api) {
    return new RecruiterInterviewRepositoryImpl(api);
  }
}
