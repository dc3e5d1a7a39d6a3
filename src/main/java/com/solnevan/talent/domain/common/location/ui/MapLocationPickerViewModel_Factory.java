/*
 * Builds MapLocationPickerViewModel instances for Hilt from two dependencies, a
 * MapSearchCoordinator and a CommonRepository, each drawn from its own provider when get runs.
 * newInstance takes them in the constructor's order and does nothing but call it.
 */
package com.solnevan.talent.domain.common.location.ui;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapLocationPickerViewModel_Factory implements Factory<MapLocationPickerViewModel> {
  private final Provider<MapSearchCoordinator> searchCoordinatorProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public MapLocationPickerViewModel_Factory(
      Provider<MapSearchCoordinator> searchCoordinatorProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.searchCoordinatorProvider = searchCoordinatorProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public MapLocationPickerViewModel get() {
    // Both providers are queried on every get, so whether two view models share a coordinator or
    // repository depends on the providers' scoping, not on this factory.
    return newInstance(searchCoordinatorProvider.get(), commonRepositoryProvider.get());
  }

  public static MapLocationPickerViewModel_Factory create(
      Provider<MapSearchCoordinator> searchCoordinatorProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new MapLocationPickerViewModel_Factory(searchCoordinatorProvider, commonRepositoryProvider);
  }

  public static MapLocationPickerViewModel newInstance(MapSearchCoordinator searchCoordinator,
      CommonRepository commonRepository) {
    return new MapLocationPickerViewModel(searchCoordinator, commonRepository);
  }
}
