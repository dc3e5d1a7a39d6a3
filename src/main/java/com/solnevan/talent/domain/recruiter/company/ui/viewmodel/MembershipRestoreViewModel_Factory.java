/*
 * Builds MembershipRestoreViewModel from a company repository and a token manager, each held as a
 * provider. The constructor and create only store the providers. get resolves both on each call
 * and passes them to newInstance, so every get returns a new view model.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.company.repository.CompanyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MembershipRestoreViewModel_Factory implements Factory<MembershipRestoreViewModel> {
  private final Provider<CompanyRepository> repositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public MembershipRestoreViewModel_Factory(Provider<CompanyRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public MembershipRestoreViewModel get() {
    // The repository is resolved before the token manager, which matches the constructor's
    // argument order.
    return newInstance(repositoryProvider.get(), tokenManagerProvider.get());
  }

  public static MembershipRestoreViewModel_Factory create(
      Provider<CompanyRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new MembershipRestoreViewModel_Factory(repositoryProvider, tokenManagerProvider);
  }

  /**
   * Lets a caller that already holds both objects build the view model without going through
   * providers.
   */
  public static MembershipRestoreViewModel newInstance(CompanyRepository repository,
      TokenManager tokenManager) {
    return new MembershipRestoreViewModel(repository, tokenManager);
  }
}
