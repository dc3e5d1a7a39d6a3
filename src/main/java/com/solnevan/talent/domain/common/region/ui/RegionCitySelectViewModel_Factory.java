/*
 * Assembles a RegionCitySelectViewModel from the common repository, the city history store, the
 * city cache and the located-city resolver. Providers are captured at construction and resolved
 * only when get() runs, each once per call and in declaration order, after which newInstance calls
 * the view model constructor. LocatedCityResolver also takes a RegionCityHistoryStore, so the view
 * model can receive a history store both directly and inside the resolver. Whether those are one
 * object depends on the providers.
 */
package com.solnevan.talent.domain.common.region.ui;

import com.solnevan.talent.domain.common.region.LocatedCityResolver;
import com.solnevan.talent.domain.common.region.RegionCityCache;
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegionCitySelectViewModel_Factory implements Factory<RegionCitySelectViewModel> {
  private final Provider<CommonRepository> repoProvider;

  private final Provider<RegionCityHistoryStore> cityHistoryStoreProvider;

  private final Provider<RegionCityCache> cityCacheProvider;

  private final Provider<LocatedCityResolver> locatedCityResolverProvider;

  public RegionCitySelectViewModel_Factory(Provider<CommonRepository> repoProvider,
      Provider<RegionCityHistoryStore> cityHistoryStoreProvider,
      Provider<RegionCityCache> cityCacheProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    this.repoProvider = repoProvider;
    this.cityHistoryStoreProvider = cityHistoryStoreProvider;
    this.cityCacheProvider = cityCacheProvider;
    this.locatedCityResolverProvider = locatedCityResolverProvider;
  }

  @Override
  public RegionCitySelectViewModel get() {
    // Because the get() calls are deferred to here, creating the factory never touches its
    // dependencies.
    return newInstance(repoProvider.get(), cityHistoryStoreProvider.get(), cityCacheProvider.get(), locatedCityResolverProvider.get());
  }

  public static RegionCitySelectViewModel_Factory create(Provider<CommonRepository> repoProvider,
      Provider<RegionCityHistoryStore> cityHistoryStoreProvider,
      Provider<RegionCityCache> cityCacheProvider,
      Provider<LocatedCityResolver> locatedCityResolverProvider) {
    return new RegionCitySelectViewModel_Factory(repoProvider, cityHistoryStoreProvider, cityCacheProvider, locatedCityResolverProvider);
  }

  public static RegionCitySelectViewModel newInstance(CommonRepository repo,
      RegionCityHistoryStore cityHistoryStore, RegionCityCache cityCache,
      LocatedCityResolver locatedCityResolver) {
    return new RegionCitySelectViewModel(repo, cityHistoryStore, cityCache, locatedCityResolver);
  }
}
