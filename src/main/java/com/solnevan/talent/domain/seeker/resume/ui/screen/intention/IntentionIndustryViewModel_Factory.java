/*
 * Creates IntentionIndustryViewModel objects for dependency injection. A provider of
 * CommonRepository is stored at construction, and each get call pulls a repository from it and
 * hands it to newInstance, which runs the view model constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntentionIndustryViewModel_Factory implements Factory<IntentionIndustryViewModel> {
  private final Provider<CommonRepository> repoProvider;

  public IntentionIndustryViewModel_Factory(Provider<CommonRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public IntentionIndustryViewModel get() {
    // Nothing is cached here, so every call yields a fresh view model.
    return newInstance(repoProvider.get());
  }

  public static IntentionIndustryViewModel_Factory create(Provider<CommonRepository> repoProvider) {
    return new IntentionIndustryViewModel_Factory(repoProvider);
  }

  public static IntentionIndustryViewModel newInstance(CommonRepository repo) {
    return new IntentionIndustryViewModel(repo);
  }
}
