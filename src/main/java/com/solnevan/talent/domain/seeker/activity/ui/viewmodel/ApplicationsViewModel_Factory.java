/*
 * Creates ApplicationsViewModel instances from a SeekerRepository. get() resolves the provider
 * captured at construction and forwards the result to newInstance. newInstance calls the view
 * model constructor, so each call yields a new view model.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApplicationsViewModel_Factory implements Factory<ApplicationsViewModel> {
  private final Provider<SeekerRepository> repoProvider;

  public ApplicationsViewModel_Factory(Provider<SeekerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ApplicationsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ApplicationsViewModel_Factory create(Provider<SeekerRepository> repoProvider) {
    return new ApplicationsViewModel_Factory(repoProvider);
  }

  public static ApplicationsViewModel newInstance(SeekerRepository repo) {
    return new ApplicationsViewModel(repo);
  }
}
