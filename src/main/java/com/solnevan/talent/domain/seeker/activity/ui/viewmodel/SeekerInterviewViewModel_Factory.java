/*
 * Builds SeekerInterviewViewModel objects for Dagger: the factory holds a SeekerRepository
 * provider, and get() takes a repository from it and hands it to newInstance, which calls the view
 * model's constructor.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerInterviewViewModel_Factory implements Factory<SeekerInterviewViewModel> {
  private final Provider<SeekerRepository> repoProvider;

  public SeekerInterviewViewModel_Factory(Provider<SeekerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SeekerInterviewViewModel get() {
    // The provider is asked again on every call, and newInstance always uses new, so each get()
    // returns a fresh view model.
    return newInstance(repoProvider.get());
  }

  public static SeekerInterviewViewModel_Factory create(
      Provider<SeekerRepository> repoProvider) {
    return new SeekerInterviewViewModel_Factory(repoProvider);
  }

  public static SeekerInterviewViewModel newInstance(SeekerRepository repo) {
    return new SeekerInterviewViewModel(repo);
  }
}
