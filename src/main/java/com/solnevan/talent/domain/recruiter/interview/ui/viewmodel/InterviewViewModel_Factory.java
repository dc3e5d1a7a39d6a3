/*
 * Builds InterviewViewModel for Dagger from a repository provider; get() resolves the repository
 * and passes it to newInstance, which calls the constructor.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel;

import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InterviewViewModel_Factory implements Factory<InterviewViewModel> {
  private final Provider<RecruiterInterviewRepository> repoProvider;

  public InterviewViewModel_Factory(Provider<RecruiterInterviewRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public InterviewViewModel get() {
    // Each call yields a new view model; whether the repository is shared depends on how its
    // provider is scoped.
    return newInstance(repoProvider.get());
  }

  public static InterviewViewModel_Factory create(
      Provider<RecruiterInterviewRepository> repoProvider) {
    return new InterviewViewModel_Factory(repoProvider);
  }

  public static InterviewViewModel newInstance(RecruiterInterviewRepository repo) {
    return new InterviewViewModel(repo);
  }
}
