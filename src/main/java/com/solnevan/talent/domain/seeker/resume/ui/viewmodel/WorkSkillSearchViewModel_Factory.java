/*
 * Dagger factory for WorkSkillSearchViewModel. get() draws a CommonRepository from the held
 * provider on every call and passes it to newInstance, so each call yields a fresh view model.
 * create wraps a provider in a factory, and newInstance builds one directly from a given
 * repository.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkSkillSearchViewModel_Factory implements Factory<WorkSkillSearchViewModel> {
  private final Provider<CommonRepository> commonRepoProvider;

  public WorkSkillSearchViewModel_Factory(Provider<CommonRepository> commonRepoProvider) {
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public WorkSkillSearchViewModel get() {
    // The repository is resolved at request time, not when the factory is built, so the factory
    // can exist before the repository is available.
    return newInstance(commonRepoProvider.get());
  }

  public static WorkSkillSearchViewModel_Factory create(
      Provider<CommonRepository> commonRepoProvider) {
    return new WorkSkillSearchViewModel_Factory(commonRepoProvider);
  }

  public static WorkSkillSearchViewModel newInstance(CommonRepository commonRepo) {
    return new WorkSkillSearchViewModel(commonRepo);
  }
}
