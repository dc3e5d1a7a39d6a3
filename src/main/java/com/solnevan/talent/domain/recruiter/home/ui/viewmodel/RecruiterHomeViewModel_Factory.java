/*
 * Builds RecruiterHomeViewModel from eight collaborators, each held as a provider. These are
 * prefetch, repository, cache, session and region-filter objects. The constructor and create only
 * store the providers. get resolves all eight on every call, in constructor order, and hands them
 * to newInstance, which calls the view model constructor. Nothing is cached here, so each get
 * returns a new view model built from whatever each provider yields at that moment.
 */
package com.solnevan.talent.domain.recruiter.home.ui.viewmodel;

import com.solnevan.talent.core.prefetch.HomeListPrefetch;
import com.solnevan.talent.core.storage.HomeTabCache;
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeRepository;
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository;
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeSessionProvider;
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterHomeViewModel_Factory implements Factory<RecruiterHomeViewModel> {
  private final Provider<HomeListPrefetch> homeListPrefetchProvider;

  private final Provider<RecruiterHomeRepository> homeRepoProvider;

  private final Provider<RecruiterSearchRepository> searchRepoProvider;

  private final Provider<HomeTabCache> homeTabCacheProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  /**
   * Carries the SeekerResumeActionRepository and fills the view model's sixth constructor
   * argument.
   */
  private final Provider<SeekerResumeActionRepository> chatRepoProvider;

  /**
   * Carries the SeekerResumeSessionProvider and fills the seventh constructor argument.
   */
  private final Provider<SeekerResumeSessionProvider> sessionProvider;

  private final Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider;

  /**
   * All eight parameter types differ, so a swapped argument here or in create fails to compile
   * instead of wiring the wrong object.
   */
  public RecruiterHomeViewModel_Factory(
      Provider<HomeListPrefetch> homeListPrefetchProvider,
      Provider<RecruiterHomeRepository> homeRepoProvider,
      Provider<RecruiterSearchRepository> searchRepoProvider,
      Provider<HomeTabCache> homeTabCacheProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider,
      Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider) {
    this.homeListPrefetchProvider = homeListPrefetchProvider;
    this.homeRepoProvider = homeRepoProvider;
    this.searchRepoProvider = searchRepoProvider;
    this.homeTabCacheProvider = homeTabCacheProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.sessionProvider = sessionProvider;
    this.homeRegionFilterStoreProvider = homeRegionFilterStoreProvider;
  }

  @Override
  public RecruiterHomeViewModel get() {
    // The providers are resolved left to right, so their dependencies are created in this order.
    // If any provider throws, no view model is built.
    return newInstance(homeListPrefetchProvider.get(), homeRepoProvider.get(), searchRepoProvider.get(), homeTabCacheProvider.get(), commonRepositoryProvider.get(), chatRepoProvider.get(), sessionProvider.get(), homeRegionFilterStoreProvider.get());
  }

  public static RecruiterHomeViewModel_Factory create(
      Provider<HomeListPrefetch> homeListPrefetchProvider,
      Provider<RecruiterHomeRepository> homeRepoProvider,
      Provider<RecruiterSearchRepository> searchRepoProvider,
      Provider<HomeTabCache> homeTabCacheProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider,
      Provider<HomeRegionFilterStore> homeRegionFilterStoreProvider) {
    return new RecruiterHomeViewModel_Factory(homeListPrefetchProvider, homeRepoProvider, searchRepoProvider, homeTabCacheProvider, commonRepositoryProvider, chatRepoProvider, sessionProvider, homeRegionFilterStoreProvider);
  }

  /**
   * Lets a caller that already holds all eight objects build the view model without providers. The
   * parameters follow the RecruiterHomeViewModel constructor's order.
   */
  public static RecruiterHomeViewModel newInstance(HomeListPrefetch homeListPrefetch,
      RecruiterHomeRepository homeRepo, RecruiterSearchRepository searchRepo,
      HomeTabCache homeTabCache, CommonRepository commonRepository,
      SeekerResumeActionRepository chatRepo, SeekerResumeSessionProvider sessionProvider,
      HomeRegionFilterStore homeRegionFilterStore) {
    return new RecruiterHomeViewModel(homeListPrefetch, homeRepo, searchRepo, homeTabCache, commonRepository, chatRepo, sessionProvider, homeRegionFilterStore);
  }
}
