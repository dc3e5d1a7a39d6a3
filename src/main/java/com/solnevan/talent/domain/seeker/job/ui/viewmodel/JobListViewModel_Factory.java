/*
 * Builds JobListViewModel instances for Dagger from a HomeListPrefetch, a JobRepository, a
 * HomeTabCache, an InterviewLayerCoordinator, a CommonRepository and a HomeRegionFilterStore. The
 * constructor and create only store the providers. get() resolves all six in declaration order and
 * forwards them through newInstance, which calls the JobListViewModel constructor directly.
 * Because this class caches nothing, whether a dependency is shared across view models depends on
 * how each provider is scoped.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

import com.solnevan.talent.core.prefetch.HomeListPrefetch;
import com.solnevan.talent.core.storage.HomeTabCache;
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator;
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.seeker.job.repository.JobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobListViewModel_Factory implements Factory<JobListViewModel> {
  private final Provider<HomeListPrefetch> homeListPrefetchProvider;

  private final Provider<JobRepository> repositoryProvider;

  private final Provider<HomeTabCache> homeTabCacheProvider;

  private final Provider<InterviewLayerCoordinator> interviewLayerCoordinatorProvider;

  /**
   * CommonRepository is also taken by JobRepositoryImpl_Factory, so whether the view model and its
   * job repository see the same instance is decided by this provider's binding.
   */
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider;

  public JobListViewModel_Factory(Provider<HomeListPrefetch> homeListPrefetchProvider,
      Provider<JobRepository> repositoryProvider, Provider<HomeTabCache> homeTabCacheProvider,
      Provider<InterviewLayerCoordinator> interviewLayerCoordinatorProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider) {
    this.homeListPrefetchProvider = homeListPrefetchProvider;
    this.repositoryProvider = repositoryProvider;
    this.homeTabCacheProvider = homeTabCacheProvider;
    this.interviewLayerCoordinatorProvider = interviewLayerCoordinatorProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.homeRegionFilterStoreProvider = homeRegionFilterStoreProvider;
  }

  @Override
  public JobListViewModel get() {
    // Providers are queried left to right, so one that throws stops construction before the later
    // dependencies are resolved, and no half-built view model is returned.
    return newInstance(homeListPrefetchProvider.get(), repositoryProvider.get(), homeTabCacheProvider.get(), interviewLayerCoordinatorProvider.get(), commonRepositoryProvider.get(), homeRegionFilterStoreProvider.get());
  }

  public static JobListViewModel_Factory create(
      Provider<HomeListPrefetch> homeListPrefetchProvider,
      Provider<JobRepository> repositoryProvider, Provider<HomeTabCache> homeTabCacheProvider,
      Provider<InterviewLayerCoordinator> interviewLayerCoordinatorProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider) {
    return new JobListViewModel_Factory(homeListPrefetchProvider, repositoryProvider, homeTabCacheProvider, interviewLayerCoordinatorProvider, commonRepositoryProvider, homeRegionFilterStoreProvider);
  }

  /**
   * Parameter order mirrors the JobListViewModel constructor and the provider order in get().
   * Callers that already hold the dependencies can build a view model here without any Provider.
   */
  public static JobListViewModel newInstance(HomeListPrefetch homeListPrefetch,
      JobRepository repository, HomeTabCache homeTabCache,
      InterviewLayerCoordinator interviewLayerCoordinator, CommonRepository commonRepository,
      HomeRegionFilterStore homeRegionFilterStore) {
    return new JobListViewModel(homeListPrefetch, repository, homeTabCache, interviewLayerCoordinator, commonRepository, homeRegionFilterStore);
  }
}
