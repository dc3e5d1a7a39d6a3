/*
 * Creates SeekerInteractionViewModel instances from a SeekerRepository. get() resolves the stored
 * provider and forwards the result to newInstance. newInstance calls the view model constructor,
 * so each call produces a new view model.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerInteractionViewModel_Factory implements Factory<SeekerInteractionViewModel> {
  private final Provider<SeekerRepository> repoProvider;

  public SeekerInteractionViewModel_Factory(Provider<SeekerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SeekerInteractionViewModel get() {
    // The provider is resolved anew on every call, so each view model receives whatever repository
    // the provider returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static SeekerInteractionViewModel_Factory create(Provider<SeekerRepository> repoProvider) {
    return new SeekerInteractionViewModel_Factory(repoProvider);
  }

  public static SeekerInteractionViewModel newInstance(SeekerRepository repo) {
    return new SeekerInteractionViewModel(repo);
  }
}
