/*
 * Assembles a RegionTwoColumnCitySelectViewModel from the common repository, the city history
 * store and the located-city resolver. Unlike RegionCitySelectViewModel_Factory, it takes no city
 * cache. get() resolves the three providers on each call, in that order, and newInstance forwards
 * them to the constructor; create is the static form of the constructor.
 */
package com.solnevan.talent.domain.common.region.ui;

import com.solnevan.talent.domain.common.region.LocatedCityResolver;
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegionTwoColumnCitySelectViewModel_Factory implements Factory<RegionTwoColumnCitySelectViewModel> {
  private final Provider<CommonRepository> repoProvider;

  private final Provider<RegionCityHistoryStore> cityHistoryStoreProvider;

  private final Provider<LocatedCityResolver> locatedCityResolverProvider;

  public RegionTwoColumnCitySelectViewModel_Factory(Provider<CommonRepository> repoProvider,
      Provider<RegionCityHistoryStore> cityHistoryStoreProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    this.repoProvider = repoProvider;
    this.cityHistoryStoreProvider = cityHistoryStoreProvider;
    this.locatedCityResolverProvider = locatedCityResolverProvider;
  }

  @Override
  public RegionTwoColumnCitySelectViewModel get() {
    // Each call produces a new view model, and any sharing of the underlying repository or store
    // depends on what the providers return.
    return newInstance(repoProvider.get(), cityHistoryStoreProvider.get(), locatedCityResolverProvider.get());
  }

  public static RegionTwoColumnCitySelectViewModel_Factory create(
      Provider<CommonRepository> repoProvider,
      Provider<RegionCityHistoryStore> cityHistoryStoreProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    return new RegionTwoColumnCitySelectViewModel_Factory(repoProvider, cityHistoryStoreProvider, locatedCityResolverProvider);
  }

  /**
   * Lets callers build the view model from dependencies they already hold, without going through
   * the providers.
   */
  public static RegionTwoColumnCitySelectViewModel newInstance(CommonRepository repo,
      RegionCityHistoryStore cityHistoryStore, LocatedCityResolver locatedCityResolver) {
    return new RegionTwoColumnCitySelectViewModel(repo, cityHistoryStore, locatedCityResolver);
  }
}
