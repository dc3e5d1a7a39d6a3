/*
 * Creates MapLocationConfirmViewModel instances for Hilt's view model map, taking an
 * AddressRepository from its provider on each get and passing it to the constructor through
 * newInstance.
 */
package com.solnevan.talent.domain.common.location.ui;

import com.solnevan.talent.domain.common.address.repository.AddressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapLocationConfirmViewModel_Factory implements Factory<MapLocationConfirmViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  public MapLocationConfirmViewModel_Factory(
      Provider<AddressRepository> addressRepositoryProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public MapLocationConfirmViewModel get() {
    // The repository is looked up per call rather than stored, so whether view models share an
    // AddressRepository depends on how that provider is scoped.
    return newInstance(addressRepositoryProvider.get());
  }

  public static MapLocationConfirmViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider) {
    return new MapLocationConfirmViewModel_Factory(addressRepositoryProvider);
  }

  public static MapLocationConfirmViewModel newInstance(AddressRepository addressRepository) {
    return new MapLocationConfirmViewModel(addressRepository);
  }
}
