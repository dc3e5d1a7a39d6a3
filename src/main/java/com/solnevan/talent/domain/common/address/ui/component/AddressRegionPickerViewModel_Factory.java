/*
 * Creates AddressRegionPickerViewModel for Dagger. get() reads a CommonRepository from the stored
 * provider and passes it to newInstance, which calls the view model's constructor.
 */
package com.solnevan.talent.domain.common.address.ui.component;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressRegionPickerViewModel_Factory implements Factory<AddressRegionPickerViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public AddressRegionPickerViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AddressRegionPickerViewModel get() {
    // Each call builds a new view model. Keeping one per screen is left to the view-model store
    // that asks for it.
    return newInstance(commonRepositoryProvider.get());
  }

  public static AddressRegionPickerViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AddressRegionPickerViewModel_Factory(commonRepositoryProvider);
  }

  /**
   * Static, so a caller that already has a CommonRepository can build the view model without
   * making a factory.
   */
  public static AddressRegionPickerViewModel newInstance(CommonRepository commonRepository) {
    return new AddressRegionPickerViewModel(commonRepository);
  }
}
