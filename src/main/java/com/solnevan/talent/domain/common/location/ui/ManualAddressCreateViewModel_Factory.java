/*
 * Creates ManualAddressCreateViewModel instances for Hilt's view model map, resolving a
 * CommonRepository at each get and passing it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.common.location.ui;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManualAddressCreateViewModel_Factory implements Factory<ManualAddressCreateViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public ManualAddressCreateViewModel_Factory(
      Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public ManualAddressCreateViewModel get() {
    // The repository is fetched when get runs, not when the factory is built, so the provider's
    // scoping decides whether several view models share one repository.
    return newInstance(commonRepositoryProvider.get());
  }

  public static ManualAddressCreateViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new ManualAddressCreateViewModel_Factory(commonRepositoryProvider);
  }

  public static ManualAddressCreateViewModel newInstance(CommonRepository commonRepository) {
    return new ManualAddressCreateViewModel(commonRepository);
  }
}
