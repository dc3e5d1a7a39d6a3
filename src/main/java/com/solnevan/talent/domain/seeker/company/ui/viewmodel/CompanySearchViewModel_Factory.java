/*
 * Creates CompanySearchViewModel objects for Dagger. The factory stores a CommonRepository
 * provider, and get() fetches a repository from it and hands it to the static newInstance, which
 * calls the constructor.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanySearchViewModel_Factory implements Factory<CompanySearchViewModel> {
  private final Provider<CommonRepository> commonRepoProvider;

  public CompanySearchViewModel_Factory(Provider<CommonRepository> commonRepoProvider) {
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public CompanySearchViewModel get() {
    // The repository is fetched on each call, and newInstance always constructs anew, so each
    // get() gives a separate view model.
    return newInstance(commonRepoProvider.get());
  }

  public static CompanySearchViewModel_Factory create(
      Provider<CommonRepository> commonRepoProvider) {
    return new CompanySearchViewModel_Factory(commonRepoProvider);
  }

  public static CompanySearchViewModel newInstance(CommonRepository commonRepo) {
    return new CompanySearchViewModel(commonRepo);
  }
}
