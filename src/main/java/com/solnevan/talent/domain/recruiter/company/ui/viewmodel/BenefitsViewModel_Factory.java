/*
 * Builds BenefitsViewModel objects for Dagger from a CompanyRepository and a TokenManager. The
 * constructor stores one provider for each. get() asks both providers for their values and
 * forwards them to newInstance, and create() is a static equivalent of the constructor.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.company.repository.CompanyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BenefitsViewModel_Factory implements Factory<BenefitsViewModel> {
  private final Provider<CompanyRepository> repoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public BenefitsViewModel_Factory(Provider<CompanyRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public BenefitsViewModel get() {
    // The argument order must match the BenefitsViewModel constructor. The two types differ, so
    // swapping them fails to compile rather than passing the wrong object.
    return newInstance(repoProvider.get(), tokenManagerProvider.get());
  }

  public static BenefitsViewModel_Factory create(Provider<CompanyRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new BenefitsViewModel_Factory(repoProvider, tokenManagerProvider);
  }

  public static BenefitsViewModel newInstance(CompanyRepository repo,
      TokenManager tokenManager) {
    return new BenefitsViewModel(repo, tokenManager);
  }
}
