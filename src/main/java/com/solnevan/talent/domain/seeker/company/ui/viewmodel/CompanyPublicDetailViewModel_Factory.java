/*
 * Produces CompanyPublicDetailViewModel objects for Dagger from three providers: a
 * CompanyRepository, a JobRepository and a SavedStateHandle. The constructor and create() only
 * store the providers; get() resolves all three and passes them to newInstance, which calls the
 * view model's constructor with them in that order.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.company.repository.CompanyRepository;
import com.solnevan.talent.domain.seeker.job.repository.JobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyPublicDetailViewModel_Factory implements Factory<CompanyPublicDetailViewModel> {
  /**
   * Each provider field is set once in the constructor and read on every get() call.
   */
  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<JobRepository> jobRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CompanyPublicDetailViewModel_Factory(
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<JobRepository> jobRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.jobRepositoryProvider = jobRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CompanyPublicDetailViewModel get() {
    // The providers are resolved at call time in constructor order, which means company
    // repository, then job repository, then saved state, and each call returns a new view model.
    return newInstance(companyRepositoryProvider.get(), jobRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CompanyPublicDetailViewModel_Factory create(
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<JobRepository> jobRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CompanyPublicDetailViewModel_Factory(companyRepositoryProvider, jobRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, without going through any
   * provider.
   */
  public static CompanyPublicDetailViewModel newInstance(CompanyRepository companyRepository,
      JobRepository jobRepository, SavedStateHandle savedStateHandle) {
    return new CompanyPublicDetailViewModel(companyRepository, jobRepository, savedStateHandle);
  }
}
