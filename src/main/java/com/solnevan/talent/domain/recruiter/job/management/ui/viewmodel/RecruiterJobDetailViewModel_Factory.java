/*
 * Constructs RecruiterJobDetailViewModel from three dependencies: the job-creation repository, the
 * job-management repository and a SavedStateHandle, each resolved from its own provider. get()
 * pulls all three and calls newInstance. create() builds a factory wired to the providers, and
 * newInstance allows construction from ready objects.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository;
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterJobDetailViewModel_Factory implements Factory<RecruiterJobDetailViewModel> {
  private final Provider<CreateJobRepository> jobRepositoryProvider;

  private final Provider<JobManagementRepository> managementRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The providers are stored as given, and none of them is resolved at construction time.
   */
  public RecruiterJobDetailViewModel_Factory(Provider<CreateJobRepository> jobRepositoryProvider,
      Provider<JobManagementRepository> managementRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.jobRepositoryProvider = jobRepositoryProvider;
    this.managementRepositoryProvider = managementRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RecruiterJobDetailViewModel get() {
    // Every call resolves all three providers again, so each view model is a new object built from
    // current provider results.
    return newInstance(jobRepositoryProvider.get(), managementRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RecruiterJobDetailViewModel_Factory create(
      Provider<CreateJobRepository> jobRepositoryProvider,
      Provider<JobManagementRepository> managementRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RecruiterJobDetailViewModel_Factory(jobRepositoryProvider, managementRepositoryProvider, savedStateHandleProvider);
  }

  public static RecruiterJobDetailViewModel newInstance(CreateJobRepository jobRepository,
      JobManagementRepository managementRepository, SavedStateHandle savedStateHandle) {
    // The order matters here: the CreateJobRepository comes first and the JobManagementRepository
    // second, matching the constructor.
    return new RecruiterJobDetailViewModel(jobRepository, managementRepository, savedStateHandle);
  }
}
