/*
 * Builds a GigPublishViewModel for Dagger by taking a GigRepository from the held provider and
 * passing it to the view model constructor through newInstance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigPublishViewModel_Factory implements Factory<GigPublishViewModel> {
  private final Provider<GigRepository> repoProvider;

  public GigPublishViewModel_Factory(Provider<GigRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GigPublishViewModel get() {
    // Each call asks the provider again, so whether the repository is shared depends on that
    // provider's own scoping.
    return newInstance(repoProvider.get());
  }

  public static GigPublishViewModel_Factory create(Provider<GigRepository> repoProvider) {
    return new GigPublishViewModel_Factory(repoProvider);
  }

  public static GigPublishViewModel newInstance(GigRepository repo) {
    return new GigPublishViewModel(repo);
  }
}
