/*
 * Builds CollabMembersViewModel objects for Dagger from a company member repository and a
 * recruiter repository. The constructor stores one provider for each. get() asks both providers
 * for their values in that order and passes them to newInstance, which calls the view model
 * constructor. create() is a static equivalent of the constructor.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollabMembersViewModel_Factory implements Factory<CollabMembersViewModel> {
  private final Provider<CompanyMemberRepository> repoProvider;

  private final Provider<RecruiterMineRepository> recruiterRepoProvider;

  public CollabMembersViewModel_Factory(Provider<CompanyMemberRepository> repoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider) {
    this.repoProvider = repoProvider;
    this.recruiterRepoProvider = recruiterRepoProvider;
  }

  @Override
  public CollabMembersViewModel get() {
    // Each call resolves both repositories anew from their providers. The two parameter types
    // differ, so reordering them is a compile error rather than a silent mix-up.
    return newInstance(repoProvider.get(), recruiterRepoProvider.get());
  }

  public static CollabMembersViewModel_Factory create(
      Provider<CompanyMemberRepository> repoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider) {
    return new CollabMembersViewModel_Factory(repoProvider, recruiterRepoProvider);
  }

  public static CollabMembersViewModel newInstance(CompanyMemberRepository repo,
      RecruiterMineRepository recruiterRepo) {
    return new CollabMembersViewModel(repo, recruiterRepo);
  }
}
