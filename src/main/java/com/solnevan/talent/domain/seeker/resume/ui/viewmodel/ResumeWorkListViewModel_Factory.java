/*
 * Dagger factory for ResumeWorkListViewModel. Each call to get() asks the held provider for a
 * ResumeWorkRepository and hands it to newInstance, so every call returns a new view model. create
 * wraps a provider, and newInstance takes an already resolved repository.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeWorkListViewModel_Factory implements Factory<ResumeWorkListViewModel> {
  private final Provider<ResumeWorkRepository> repoProvider;

  public ResumeWorkListViewModel_Factory(Provider<ResumeWorkRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ResumeWorkListViewModel get() {
    // The provider is asked here rather than in the constructor, so the repository is resolved
    // only when a view model is requested.
    return newInstance(repoProvider.get());
  }

  public static ResumeWorkListViewModel_Factory create(
      Provider<ResumeWorkRepository> repoProvider) {
    return new ResumeWorkListViewModel_Factory(repoProvider);
  }

  public static ResumeWorkListViewModel newInstance(ResumeWorkRepository repo) {
    return new ResumeWorkListViewModel(repo);
  }
}
