/*
 * Dagger factory for WorkSkillSelectViewModel. get() fetches a CommonRepository from the held
 * provider each time and passes it to newInstance, so each call returns a separate view model.
 * create builds a factory around a provider, and newInstance skips the provider when a repository
 * is already at hand.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkSkillSelectViewModel_Factory implements Factory<WorkSkillSelectViewModel> {
  private final Provider<CommonRepository> commonRepoProvider;

  public WorkSkillSelectViewModel_Factory(Provider<CommonRepository> commonRepoProvider) {
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public WorkSkillSelectViewModel get() {
    // The provider is read per call, so the repository is resolved only when a view model is
    // requested, not when the factory is built.
    return newInstance(commonRepoProvider.get());
  }

  public static WorkSkillSelectViewModel_Factory create(
      Provider<CommonRepository> commonRepoProvider) {
    return new WorkSkillSelectViewModel_Factory(commonRepoProvider);
  }

  public static WorkSkillSelectViewModel newInstance(CommonRepository commonRepo) {
    return new WorkSkillSelectViewModel(commonRepo);
  }
}
