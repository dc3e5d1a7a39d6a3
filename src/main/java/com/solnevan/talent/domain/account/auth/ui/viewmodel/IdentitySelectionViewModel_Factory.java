/*
 * Creates IdentitySelectionViewModel instances for Dagger from three providers held since
 * construction: the repository, the identity gate resolver and the app session. get() asks each
 * provider for a value and passes the results to newInstance, which runs the constructor. The
 * factory keeps no other state, so every get() builds a fresh view model.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel;

import com.solnevan.talent.core.session.AppSession;
import com.solnevan.talent.domain.account.auth.repository.AuthRepository;
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IdentitySelectionViewModel_Factory implements Factory<IdentitySelectionViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<IdentityGateResolver> identityGateResolverProvider;

  private final Provider<AppSession> appSessionProvider;

  public IdentitySelectionViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<AppSession> appSessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.identityGateResolverProvider = identityGateResolverProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public IdentitySelectionViewModel get() {
    // Providers are resolved left to right on each call, and if one throws, no view model is
    // built. Whether dependencies are shared or new depends on their own bindings.
    return newInstance(repositoryProvider.get(), identityGateResolverProvider.get(), appSessionProvider.get());
  }

  public static IdentitySelectionViewModel_Factory create(
      Provider<AuthRepository> repositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<AppSession> appSessionProvider) {
    return new IdentitySelectionViewModel_Factory(repositoryProvider, identityGateResolverProvider, appSessionProvider);
  }

  /**
   * Static, so code that already holds concrete dependencies can construct the view model without
   * providers. Arguments pass straight through in the same order.
   */
  public static IdentitySelectionViewModel newInstance(AuthRepository repository,
      IdentityGateResolver identityGateResolver, AppSession appSession) {
    return new IdentitySelectionViewModel(repository, identityGateResolver, appSession);
  }
}
