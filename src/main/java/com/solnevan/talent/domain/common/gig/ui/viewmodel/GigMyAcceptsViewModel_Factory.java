/*
 * Constructs GigMyAcceptsViewModel from a GigRepository obtained from an injected provider,
 * routing get() through the static newInstance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigMyAcceptsViewModel_Factory implements Factory<GigMyAcceptsViewModel> {
  private final Provider<GigRepository> repoProvider;

  public GigMyAcceptsViewModel_Factory(Provider<GigRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GigMyAcceptsViewModel get() {
    // Each call fetches the repository and returns a newly created view model.
    return newInstance(repoProvider.get());
  }

  public static GigMyAcceptsViewModel_Factory create(Provider<GigRepository> repoProvider) {
    return new GigMyAcceptsViewModel_Factory(repoProvider);
  }

  public static GigMyAcceptsViewModel newInstance(GigRepository repo) {
    return new GigMyAcceptsViewModel(repo);
  }
}
