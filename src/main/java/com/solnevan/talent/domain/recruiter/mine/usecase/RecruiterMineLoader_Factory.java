/*
 * Builds RecruiterMineLoader objects for dependency injection. The factory keeps one provider per
 * dependency, and on each get() it asks both providers for a repository and hands them to the
 * loader's constructor. create() wraps the providers into a factory, while newInstance() skips
 * providers and builds a loader directly from objects already in hand.
 */
package com.solnevan.talent.domain.recruiter.mine.usecase;

import com.solnevan.talent.domain.common.company.repository.CompanyRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecruiterMineLoader_Factory implements Factory<RecruiterMineLoader> {
  private final Provider<RecruiterMineRepository> recruiterRepoProvider;

  private final Provider<CompanyRepository> companyRepoProvider;

  public RecruiterMineLoader_Factory(Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<CompanyRepository> companyRepoProvider) {
    this.recruiterRepoProvider = recruiterRepoProvider;
    this.companyRepoProvider = companyRepoProvider;
  }

  @Override
  public RecruiterMineLoader get() {
    // Each call makes a new loader, and the recruiter repository is requested before the company
    // repository.
    return newInstance(recruiterRepoProvider.get(), companyRepoProvider.get());
  }

  public static RecruiterMineLoader_Factory create(
      Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<CompanyRepository> companyRepoProvider) {
    return new RecruiterMineLoader_Factory(recruiterRepoProvider, companyRepoProvider);
  }

  public static RecruiterMineLoader newInstance(RecruiterMineRepository recruiterRepo,
      CompanyRepository companyRepo) {
    return new RecruiterMineLoader(recruiterRepo, companyRepo);
  }
}
