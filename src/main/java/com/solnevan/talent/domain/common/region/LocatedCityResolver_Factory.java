/*
 * Builds a LocatedCityResolver from a CommonRepository, a LocationReporter and a
 * RegionCityHistoryStore. The providers are stored at construction. Each one is resolved on every
 * get(), in that order, before newInstance calls the resolver constructor. create offers the same
 * wiring as a static call.
 */
package com.solnevan.talent.domain.common.region;

import com.solnevan.talent.core.location.LocationReporter;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocatedCityResolver_Factory implements Factory<LocatedCityResolver> {
  private final Provider<CommonRepository> repositoryProvider;

  private final Provider<LocationReporter> locationReporterProvider;

  /**
   * Yields the same type that RegionCityHistoryStore_Factory builds, so whichever provider the
   * graph supplies decides which store instance the resolver receives.
   */
  private final Provider<RegionCityHistoryStore> historyProvider;

  public LocatedCityResolver_Factory(Provider<CommonRepository> repositoryProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<RegionCityHistoryStore> historyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.locationReporterProvider = locationReporterProvider;
    this.historyProvider = historyProvider;
  }

  @Override
  public LocatedCityResolver get() {
    // No instance is kept, so each call resolves all three providers and constructs a new
    // resolver.
    return newInstance(repositoryProvider.get(), locationReporterProvider.get(), historyProvider.get());
  }

  public static LocatedCityResolver_Factory create(Provider<CommonRepository> repositoryProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<RegionCityHistoryStore> historyProvider) {
    return new LocatedCityResolver_Factory(repositoryProvider, locationReporterProvider, historyProvider);
  }

  public static LocatedCityResolver newInstance(CommonRepository repository,
      LocationReporter locationReporter, RegionCityHistoryStore history) {
    return new LocatedCityResolver(repository, locationReporter, history);
  }
}
