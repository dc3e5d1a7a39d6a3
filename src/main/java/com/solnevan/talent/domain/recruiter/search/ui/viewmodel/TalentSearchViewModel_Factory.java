/*
 * Creates TalentSearchViewModel instances from three dependencies: a RecruiterSearchRepository, a
 * CommonRepository and an Android Context. The providers are captured once in the constructor.
 * Each get() resolves all three and forwards them to newInstance, which invokes the view model
 * constructor. Code that already holds the three values can call newInstance directly and skip the
 * providers.
 */
package com.solnevan.talent.domain.recruiter.search.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TalentSearchViewModel_Factory implements Factory<TalentSearchViewModel> {
  private final Provider<RecruiterSearchRepository> repoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  /**
   * The Context comes from the graph like the other two dependencies, so whichever Context binding
   * the graph holds is what the view model receives.
   */
  private final Provider<Context> contextProvider;

  public TalentSearchViewModel_Factory(Provider<RecruiterSearchRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TalentSearchViewModel get() {
    // The arguments are resolved left to right: repository, then common repository, then context.
    // Each call builds a new view model.
    return newInstance(repoProvider.get(), commonRepoProvider.get(), contextProvider.get());
  }

  public static TalentSearchViewModel_Factory create(Provider<RecruiterSearchRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<Context> contextProvider) {
    return new TalentSearchViewModel_Factory(repoProvider, commonRepoProvider, contextProvider);
  }

  public static TalentSearchViewModel newInstance(RecruiterSearchRepository repo,
      CommonRepository commonRepo, Context context) {
    return new TalentSearchViewModel(repo, commonRepo, context);
  }
}
