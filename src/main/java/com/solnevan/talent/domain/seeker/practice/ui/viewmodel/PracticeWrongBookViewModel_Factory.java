/*
 * Builds PracticeWrongBookViewModel objects from a PracticeRepository. get() obtains a repository
 * from the stored provider on every call and passes it to newInstance, so each call gives a new
 * view model. create keeps a provider for later calls.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PracticeWrongBookViewModel_Factory implements Factory<PracticeWrongBookViewModel> {
  private final Provider<PracticeRepository> repoProvider;

  public PracticeWrongBookViewModel_Factory(Provider<PracticeRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PracticeWrongBookViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static PracticeWrongBookViewModel_Factory create(
      Provider<PracticeRepository> repoProvider) {
    return new PracticeWrongBookViewModel_Factory(repoProvider);
  }

  public static PracticeWrongBookViewModel newInstance(PracticeRepository repo) {
    return new PracticeWrongBookViewModel(repo);
  }
}
