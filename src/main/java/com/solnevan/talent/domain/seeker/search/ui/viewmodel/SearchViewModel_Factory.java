/*
 * Builds SearchViewModel objects for Dagger. Each get() call asks the three providers, in turn,
 * for a JobRepository, a CommonRepository and a Context, then passes them to the constructor
 * through newInstance.
 */
package com.solnevan.talent.domain.seeker.search.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.seeker.job.repository.JobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Providers are stored instead of values, so each get() resolves its dependencies again. Whether
   * that returns shared or new objects depends on how those types are bound.
   */
  private final Provider<JobRepository> repoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<Context> contextProvider;

  public SearchViewModel_Factory(Provider<JobRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(repoProvider.get(), commonRepoProvider.get(), contextProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<JobRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<Context> contextProvider) {
    return new SearchViewModel_Factory(repoProvider, commonRepoProvider, contextProvider);
  }

  /**
   * Takes dependencies that are already resolved and skips the providers. The argument order must
   * match the SearchViewModel constructor.
   */
  public static SearchViewModel newInstance(JobRepository repo, CommonRepository commonRepo,
      Context context) {
    return new SearchViewModel(repo, commonRepo, context);
  }
}
