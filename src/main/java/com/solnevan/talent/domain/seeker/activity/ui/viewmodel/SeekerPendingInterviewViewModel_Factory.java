/*
 * Creates SeekerPendingInterviewViewModel objects for Dagger. The factory stores a
 * SeekerRepository provider; get() pulls a repository from it and passes it to the static
 * newInstance, which runs the constructor, and create() wraps a given provider in a new factory.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerPendingInterviewViewModel_Factory implements Factory<SeekerPendingInterviewViewModel> {
  private final Provider<SeekerRepository> repoProvider;

  public SeekerPendingInterviewViewModel_Factory(Provider<SeekerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SeekerPendingInterviewViewModel get() {
    // A repository is fetched per call, so two get() calls give two separate view models.
    return newInstance(repoProvider.get());
  }

  public static SeekerPendingInterviewViewModel_Factory create(
      Provider<SeekerRepository> repoProvider) {
    return new SeekerPendingInterviewViewModel_Factory(repoProvider);
  }

  public static SeekerPendingInterviewViewModel newInstance(SeekerRepository repo) {
    return new SeekerPendingInterviewViewModel(repo);
  }
}
