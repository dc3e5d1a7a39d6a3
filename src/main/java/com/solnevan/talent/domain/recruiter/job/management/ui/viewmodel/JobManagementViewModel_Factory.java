/*
 * Assembles JobManagementViewModel from four dependencies: the job-management repository, the
 * company repository, the job-creation repository and the recruiter company scope. Each dependency
 * comes from its own provider. get() resolves all four and hands them to newInstance, which calls
 * the constructor in the same argument order. create() gives the graph a factory wired with the
 * providers, while newInstance lets callers supply ready objects without providers.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import com.solnevan.talent.domain.common.company.repository.CompanyRepository;
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository;
import com.solnevan.talent.domain.recruiter.job.management.RecruiterCompanyScope;
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JobManagementViewModel_Factory implements Factory<JobManagementViewModel> {
  private final Provider<JobManagementRepository> repoProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<CreateJobRepository> createJobRepositoryProvider;

  private final Provider<RecruiterCompanyScope> companyScopeProvider;

  /**
   * The four providers are stored unchanged, and none is resolved until get() runs.
   */
  public JobManagementViewModel_Factory(Provider<JobManagementRepository> repoProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<CreateJobRepository> createJobRepositoryProvider,
      Provider<RecruiterCompanyScope> companyScopeProvider) {
    this.repoProvider = repoProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.createJobRepositoryProvider = createJobRepositoryProvider;
    this.companyScopeProvider = companyScopeProvider;
  }

  @Override
  public JobManagementViewModel get() {
    // The providers are resolved left to right on every call, so each get() produces a new view
    // model built from whatever each provider returns at that moment.
    return newInstance(repoProvider.get(), companyRepositoryProvider.get(), createJobRepositoryProvider.get(), companyScopeProvider.get());
  }

  public static JobManagementViewModel_Factory create(Provider<JobManagementRepository> repoProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<CreateJobRepository> createJobRepositoryProvider,
      Provider<RecruiterCompanyScope> companyScopeProvider) {
    return new JobManagementViewModel_Factory(repoProvider, companyRepositoryProvider, createJobRepositoryProvider, companyScopeProvider);
  }

  /**
   * The argument order must match the JobManagementViewModel constructor, because the two
   * repository parameters are different types but are passed purely by position.
   */
  public static JobManagementViewModel newInstance(JobManagementRepository repo,
      CompanyRepository companyRepository, CreateJobRepository createJobRepository,
      RecruiterCompanyScope companyScope) {
    return new JobManagementViewModel(repo, companyRepository, createJobRepository, companyScope);
  }
}
