/*
 * Builds JobPosterViewModel from the job-management repository and a SavedStateHandle, each taken
 * from its own provider. get() resolves both and calls newInstance. create() wires a factory from
 * the providers for the graph.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobPosterViewModel_Factory implements Factory<JobPosterViewModel> {
  private final Provider<JobManagementRepository> repoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public JobPosterViewModel_Factory(Provider<JobManagementRepository> repoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repoProvider = repoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public JobPosterViewModel get() {
    // Both providers are queried on every call, so each view model receives whatever
    // SavedStateHandle the provider yields at that time.
    return newInstance(repoProvider.get(), savedStateHandleProvider.get());
  }

  public static JobPosterViewModel_Factory create(Provider<JobManagementRepository> repoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new JobPosterViewModel_Factory(repoProvider, savedStateHandleProvider);
  }

  public static JobPosterViewModel newInstance(JobManagementRepository repo,
      SavedStateHandle savedStateHandle) {
    // The arguments are passed in constructor order: the repository first, then the saved state.
    return new JobPosterViewModel(repo, savedStateHandle);
  }
}
