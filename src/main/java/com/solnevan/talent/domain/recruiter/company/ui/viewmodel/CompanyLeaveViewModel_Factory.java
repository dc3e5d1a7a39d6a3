/*
 * Builds CompanyLeaveViewModel objects for Dagger. get() asks the stored CompanyMemberRepository
 * provider for its value and passes it to newInstance, which calls the view model constructor.
 * create() is a static equivalent of the constructor.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyLeaveViewModel_Factory implements Factory<CompanyLeaveViewModel> {
  private final Provider<CompanyMemberRepository> repoProvider;

  public CompanyLeaveViewModel_Factory(Provider<CompanyMemberRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CompanyLeaveViewModel get() {
    // The repository is resolved on each call, so the factory holds no instance of its own.
    return newInstance(repoProvider.get());
  }

  public static CompanyLeaveViewModel_Factory create(
      Provider<CompanyMemberRepository> repoProvider) {
    return new CompanyLeaveViewModel_Factory(repoProvider);
  }

  public static CompanyLeaveViewModel newInstance(CompanyMemberRepository repo) {
    return new CompanyLeaveViewModel(repo);
  }
}
