/*
 * Creates MapSearchCoordinator objects for Dagger by taking a MapRepository from the held provider
 * on each get and passing it to the constructor via newInstance.
 * MapLocationPickerViewModel_Factory receives coordinators through a provider of this type.
 */
package com.solnevan.talent.domain.common.location.ui;

import com.solnevan.talent.domain.common.location.repository.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapSearchCoordinator_Factory implements Factory<MapSearchCoordinator> {
  private final Provider<MapRepository> mapRepositoryProvider;

  public MapSearchCoordinator_Factory(Provider<MapRepository> mapRepositoryProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
  }

  @Override
  public MapSearchCoordinator get() {
    // The dependency is typed as MapRepository, so the concrete repository comes from whatever
    // binding the graph holds for that type.
    return newInstance(mapRepositoryProvider.get());
  }

  public static MapSearchCoordinator_Factory create(Provider<MapRepository> mapRepositoryProvider) {
    return new MapSearchCoordinator_Factory(mapRepositoryProvider);
  }

  public static MapSearchCoordinator newInstance(MapRepository mapRepository) {
    return new MapSearchCoordinator(mapRepository);
  }
}
