/*
 * Creates CommunityViewModel objects for injection, passing the CommunityRepository from
 * repoProvider to the constructor.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommunityViewModel_Factory implements Factory<CommunityViewModel> {
  private final Provider<CommunityRepository> repoProvider;

  public CommunityViewModel_Factory(Provider<CommunityRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CommunityViewModel get() {
    // No instance is cached here, so each call yields a distinct view model built on whatever
    // repository the provider returns.
    return newInstance(repoProvider.get());
  }

  public static CommunityViewModel_Factory create(Provider<CommunityRepository> repoProvider) {
    return new CommunityViewModel_Factory(repoProvider);
  }

  /**
   * Builds directly from a repository already at hand, skipping the provider.
   */
  public static CommunityViewModel newInstance(CommunityRepository repo) {
    return new CommunityViewModel(repo);
  }
}
