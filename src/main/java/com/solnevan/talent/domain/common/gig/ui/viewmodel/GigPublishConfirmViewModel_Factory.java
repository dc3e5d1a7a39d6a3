/*
 * Constructs GigPublishConfirmViewModel from a GigRepository drawn from an injected provider, with
 * get() delegating to newInstance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigPublishConfirmViewModel_Factory implements Factory<GigPublishConfirmViewModel> {
  private final Provider<GigRepository> repoProvider;

  public GigPublishConfirmViewModel_Factory(Provider<GigRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GigPublishConfirmViewModel get() {
    // The repository is requested on each call, and each call returns a separate view model.
    return newInstance(repoProvider.get());
  }

  public static GigPublishConfirmViewModel_Factory create(Provider<GigRepository> repoProvider) {
    return new GigPublishConfirmViewModel_Factory(repoProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without any provider.
   */
  public static GigPublishConfirmViewModel newInstance(GigRepository repo) {
    return new GigPublishConfirmViewModel(repo);
  }
}
