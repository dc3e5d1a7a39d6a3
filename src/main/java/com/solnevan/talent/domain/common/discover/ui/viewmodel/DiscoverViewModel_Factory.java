/*
 * Creates DiscoverViewModel objects from three providers: the discover repository, the common
 * repository and the TokenManager. get reads each provider once per call, in field order, and
 * hands the results to newInstance, which calls the view model constructor directly.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository;
import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<DiscoverRepository> repoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public DiscoverViewModel_Factory(Provider<DiscoverRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Each call yields a new view model, and any sharing of the repositories or TokenManager comes
    // only from how the providers themselves behave.
    return newInstance(repoProvider.get(), commonRepoProvider.get(), tokenManagerProvider.get());
  }

  public static DiscoverViewModel_Factory create(Provider<DiscoverRepository> repoProvider,
      Provider<CommonRepository> commonRepoProvider, Provider<TokenManager> tokenManagerProvider) {
    return new DiscoverViewModel_Factory(repoProvider, commonRepoProvider, tokenManagerProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies, and it performs no null
   * checks of its own.
   */
  public static DiscoverViewModel newInstance(DiscoverRepository repo, CommonRepository commonRepo,
      TokenManager tokenManager) {
    return new DiscoverViewModel(repo, commonRepo, tokenManager);
  }
}
