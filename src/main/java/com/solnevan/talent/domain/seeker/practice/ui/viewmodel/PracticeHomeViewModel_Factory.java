/*
 * Builds PracticeHomeViewModel objects from a PracticeRepository. get() resolves the repository
 * provider on each call and passes the result to newInstance, so every call constructs a new view
 * model. create stores a provider for reuse.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PracticeHomeViewModel_Factory implements Factory<PracticeHomeViewModel> {
  private final Provider<PracticeRepository> repoProvider;

  public PracticeHomeViewModel_Factory(Provider<PracticeRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PracticeHomeViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static PracticeHomeViewModel_Factory create(Provider<PracticeRepository> repoProvider) {
    return new PracticeHomeViewModel_Factory(repoProvider);
  }

  public static PracticeHomeViewModel newInstance(PracticeRepository repo) {
    return new PracticeHomeViewModel(repo);
  }
}
