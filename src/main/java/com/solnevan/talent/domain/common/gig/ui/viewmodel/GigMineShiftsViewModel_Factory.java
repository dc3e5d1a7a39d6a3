/*
 * Constructs GigMineShiftsViewModel from a single GigRepository supplied by an injected provider,
 * with get() forwarding to newInstance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigMineShiftsViewModel_Factory implements Factory<GigMineShiftsViewModel> {
  private final Provider<GigRepository> repoProvider;

  public GigMineShiftsViewModel_Factory(Provider<GigRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GigMineShiftsViewModel get() {
    // The repository is fetched at each call, and a new view model is built each time.
    return newInstance(repoProvider.get());
  }

  public static GigMineShiftsViewModel_Factory create(Provider<GigRepository> repoProvider) {
    return new GigMineShiftsViewModel_Factory(repoProvider);
  }

  public static GigMineShiftsViewModel newInstance(GigRepository repo) {
    return new GigMineShiftsViewModel(repo);
  }
}
