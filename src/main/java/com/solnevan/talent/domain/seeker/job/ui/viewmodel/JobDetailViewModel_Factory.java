/*
 * Produces JobDetailViewModel instances for Dagger from a JobDetailActionRepository, a
 * SeekerMineRepository, a JobDetailSessionProvider and a SavedStateHandle. The fields hold only
 * providers, so nothing is resolved until get() runs. get() then draws one value from each
 * provider and passes them through newInstance to the constructor in the same fixed order.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.seeker.job.repository.JobDetailActionRepository;
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobDetailViewModel_Factory implements Factory<JobDetailViewModel> {
  private final Provider<JobDetailActionRepository> repositoryProvider;

  private final Provider<SeekerMineRepository> seekerMineRepositoryProvider;

  /**
   * Yields the JobDetailSessionProvider that newInstance passes as the third constructor argument.
   */
  private final Provider<JobDetailSessionProvider> sessionProvider;

  /**
   * Resolved on every get() call, so each new view model receives whatever handle this provider
   * returns at construction time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public JobDetailViewModel_Factory(Provider<JobDetailActionRepository> repositoryProvider,
      Provider<SeekerMineRepository> seekerMineRepositoryProvider,
      Provider<JobDetailSessionProvider> sessionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.seekerMineRepositoryProvider = seekerMineRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public JobDetailViewModel get() {
    // Java evaluates these arguments left to right, so a provider that throws stops construction
    // before the later providers are queried.
    return newInstance(repositoryProvider.get(), seekerMineRepositoryProvider.get(), sessionProvider.get(), savedStateHandleProvider.get());
  }

  public static JobDetailViewModel_Factory create(
      Provider<JobDetailActionRepository> repositoryProvider,
      Provider<SeekerMineRepository> seekerMineRepositoryProvider,
      Provider<JobDetailSessionProvider> sessionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new JobDetailViewModel_Factory(repositoryProvider, seekerMineRepositoryProvider, sessionProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order must match the JobDetailViewModel constructor: repository, seeker mine
   * repository, session provider, saved state handle.
   */
  public static JobDetailViewModel newInstance(JobDetailActionRepository repository,
      SeekerMineRepository seekerMineRepository, JobDetailSessionProvider sessionProvider,
      SavedStateHandle savedStateHandle) {
    return new JobDetailViewModel(repository, seekerMineRepository, sessionProvider, savedStateHandle);
  }
}
