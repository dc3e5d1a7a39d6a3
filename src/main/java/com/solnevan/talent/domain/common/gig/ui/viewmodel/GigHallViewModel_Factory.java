/*
 * Constructs GigHallViewModel from a GigRepository and a CommonRepository, both drawn from
 * injected providers when get() is called.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigHallViewModel_Factory implements Factory<GigHallViewModel> {
  private final Provider<GigRepository> repoProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public GigHallViewModel_Factory(Provider<GigRepository> repoProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public GigHallViewModel get() {
    // Gig repository first, common repository second, matching the constructor; each call yields a
    // new view model.
    return newInstance(repoProvider.get(), commonRepositoryProvider.get());
  }

  public static GigHallViewModel_Factory create(Provider<GigRepository> repoProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new GigHallViewModel_Factory(repoProvider, commonRepositoryProvider);
  }

  /**
   * Direct construction path without providers, taking already resolved repositories.
   */
  public static GigHallViewModel newInstance(GigRepository repo,
      CommonRepository commonRepository) {
    return new GigHallViewModel(repo, commonRepository);
  }
}
