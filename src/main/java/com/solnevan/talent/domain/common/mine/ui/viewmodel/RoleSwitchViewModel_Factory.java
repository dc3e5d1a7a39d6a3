/*
 * Produces RoleSwitchViewModel instances from four dependencies: an auth repository, an identity
 * gate resolver, a token manager and the app session. The constructor and create() only keep the
 * providers. get() resolves all four in order and passes them to newInstance, which runs the
 * RoleSwitchViewModel constructor.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import com.solnevan.talent.core.session.AppSession;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.account.auth.repository.AuthRepository;
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RoleSwitchViewModel_Factory implements Factory<RoleSwitchViewModel> {
  // The field order matches the RoleSwitchViewModel constructor parameters.
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<IdentityGateResolver> identityGateResolverProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<AppSession> appSessionProvider;

  public RoleSwitchViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<AppSession> appSessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.identityGateResolverProvider = identityGateResolverProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public RoleSwitchViewModel get() {
    // Every call resolves all four providers and builds a new view model. Whether the AppSession
    // or TokenManager is shared across calls depends on each provider's scope. An exception from
    // any provider stops construction.
    return newInstance(repositoryProvider.get(), identityGateResolverProvider.get(), tokenManagerProvider.get(), appSessionProvider.get());
  }

  // Static counterpart to the constructor; it only stores the providers.
  public static RoleSwitchViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<AppSession> appSessionProvider) {
    return new RoleSwitchViewModel_Factory(repositoryProvider, identityGateResolverProvider, tokenManagerProvider, appSessionProvider);
  }

  public static RoleSwitchViewModel newInstance(AuthRepository repository,
      IdentityGateResolver identityGateResolver, TokenManager tokenManager,
      AppSession appSession) {
    // Direct construction path for callers that already hold the four instances, skipping the
    // providers entirely.
    return new RoleSwitchViewModel(repository, identityGateResolver, tokenManager, appSession);
  }
}
