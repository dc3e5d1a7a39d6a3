/*
 * Creates SeekerExposedViewModel instances from a SeekerRepository. get() resolves the provider
 * captured at construction and passes the result to newInstance. newInstance invokes the
 * constructor, so every call yields a fresh view model.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerExposedViewModel_Factory implements Factory<SeekerExposedViewModel> {
  private final Provider<SeekerRepository> repositoryProvider;

  public SeekerExposedViewModel_Factory(Provider<SeekerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SeekerExposedViewModel get() {
    // The repository provider is queried on every call rather than once at construction.
    return newInstance(repositoryProvider.get());
  }

  public static SeekerExposedViewModel_Factory create(
      Provider<SeekerRepository> repositoryProvider) {
    return new SeekerExposedViewModel_Factory(repositoryProvider);
  }

  public static SeekerExposedViewModel newInstance(SeekerRepository repository) {
    return new SeekerExposedViewModel(repository);
  }
}
