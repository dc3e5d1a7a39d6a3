/*
 * Builds a JobCategorySelectViewModel for Dagger by taking a CommonRepository from the held
 * provider and passing it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.common.jobcategory.ui;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobCategorySelectViewModel_Factory implements Factory<JobCategorySelectViewModel> {
  private final Provider<CommonRepository> repoProvider;

  public JobCategorySelectViewModel_Factory(Provider<CommonRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public JobCategorySelectViewModel get() {
    // The provider is asked on every call, so each get creates a new view model, whether or not
    // the repository is shared.
    return newInstance(repoProvider.get());
  }

  public static JobCategorySelectViewModel_Factory create(Provider<CommonRepository> repoProvider) {
    return new JobCategorySelectViewModel_Factory(repoProvider);
  }

  public static JobCategorySelectViewModel newInstance(CommonRepository repo) {
    return new JobCategorySelectViewModel(repo);
  }
}
