/*
 * Creates LoginViewModel instances for Dagger from eight providers captured at construction: the
 * auth repository, token manager, identity gate resolver, app session, the two login managers, the
 * location reporter and the saved state handle. get() resolves all eight and passes them to
 * newInstance, which calls the constructor with them in the same order. The factory keeps no
 * instance, so each get() produces a new view model; any sharing of dependencies comes from their
 * own bindings.
 */
package com.solnevan.talent.domain.account.auth.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.location.LocationReporter;
import com.solnevan.talent.core.session.AppSession;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.account.auth.oneclick.OneClickLoginManager;
import com.solnevan.talent.domain.account.auth.repository.AuthRepository;
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver;
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Providers are stored here but not resolved, so no dependency is created until get() runs.
   */
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<IdentityGateResolver> identityGateResolverProvider;

  private final Provider<AppSession> appSessionProvider;

  private final Provider<OneClickLoginManager> oneClickLoginManagerProvider;

  private final Provider<WechatAuthManager> wechatAuthManagerProvider;

  private final Provider<LocationReporter> locationReporterProvider;

  /**
   * Kept as a provider like the rest. Each view model receives whatever handle this provider
   * returns at the moment get() is called.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<AppSession> appSessionProvider,
      Provider<OneClickLoginManager> oneClickLoginManagerProvider,
      Provider<WechatAuthManager> wechatAuthManagerProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.identityGateResolverProvider = identityGateResolverProvider;
    this.appSessionProvider = appSessionProvider;
    this.oneClickLoginManagerProvider = oneClickLoginManagerProvider;
    this.wechatAuthManagerProvider = wechatAuthManagerProvider;
    this.locationReporterProvider = locationReporterProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LoginViewModel get() {
    // All eight providers are called in argument order on every call. An exception from any of
    // them aborts construction before the view model exists.
    return newInstance(repositoryProvider.get(), tokenManagerProvider.get(), identityGateResolverProvider.get(), appSessionProvider.get(), oneClickLoginManagerProvider.get(), wechatAuthManagerProvider.get(), locationReporterProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; it adds no checks on the providers.
   */
  public static LoginViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<AppSession> appSessionProvider,
      Provider<OneClickLoginManager> oneClickLoginManagerProvider,
      Provider<WechatAuthManager> wechatAuthManagerProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LoginViewModel_Factory(repositoryProvider, tokenManagerProvider, identityGateResolverProvider, appSessionProvider, oneClickLoginManagerProvider, wechatAuthManagerProvider, locationReporterProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path that skips providers, for callers that already hold concrete
   * dependencies. It forwards all eight arguments unchanged.
   */
  public static LoginViewModel newInstance(AuthRepository repository, TokenManager tokenManager,
      IdentityGateResolver identityGateResolver, AppSession appSession,
      OneClickLoginManager oneClickLoginManager, WechatAuthManager wechatAuthManager,
      LocationReporter locationReporter, SavedStateHandle savedStateHandle) {
    return new LoginViewModel(repository, tokenManager, identityGateResolver, appSession, oneClickLoginManager, wechatAuthManager, locationReporter, savedStateHandle);
  }
}
