/*
 * Supplies SplashViewModel instances to Dagger. The six providers are captured once, by the
 * constructor or by create(), and kept in final fields. Each get() asks every provider for a value
 * and hands the six results to newInstance, which calls the SplashViewModel constructor. The
 * argument order in get(), create() and newInstance follows that constructor's parameter order. No
 * state exists beyond the provider fields, so one factory can serve any number of get() calls.
 */
package com.solnevan.talent.domain.common.splash.ui.viewmodel;

import com.solnevan.talent.core.storage.SessionCleaner;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver;
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore;
import com.solnevan.talent.domain.common.splash.repository.SplashRepository;
import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Each field holds a provider rather than a value, so dependencies are looked up at each get()
   * and not when the factory is built.
   */
  private final Provider<IdentityGateResolver> identityGateResolverProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<SessionCleaner> sessionCleanerProvider;

  private final Provider<SplashRepository> splashRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppVersionPromptStore> appVersionPromptStoreProvider;

  public SplashViewModel_Factory(Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<SplashRepository> splashRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersionPromptStore> appVersionPromptStoreProvider) {
    this.identityGateResolverProvider = identityGateResolverProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.sessionCleanerProvider = sessionCleanerProvider;
    this.splashRepositoryProvider = splashRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appVersionPromptStoreProvider = appVersionPromptStoreProvider;
  }

  @Override
  public SplashViewModel get() {
    // The providers are called left to right in the order the SplashViewModel constructor takes
    // them: identity gate resolver, token manager, session cleaner, splash repository, settings
    // repository and prompt store. Every call builds a new view model.
    return newInstance(identityGateResolverProvider.get(), tokenManagerProvider.get(), sessionCleanerProvider.get(), splashRepositoryProvider.get(), settingsRepositoryProvider.get(), appVersionPromptStoreProvider.get());
  }

  /**
   * Static wrapper around the constructor that keeps no cache, so each call returns a separate
   * factory.
   */
  public static SplashViewModel_Factory create(
      Provider<IdentityGateResolver> identityGateResolverProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<SplashRepository> splashRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersionPromptStore> appVersionPromptStoreProvider) {
    return new SplashViewModel_Factory(identityGateResolverProvider, tokenManagerProvider, sessionCleanerProvider, splashRepositoryProvider, settingsRepositoryProvider, appVersionPromptStoreProvider);
  }

  /**
   * Direct construction path used by get(). Callers that already hold ready instances can use it
   * without providers.
   */
  public static SplashViewModel newInstance(IdentityGateResolver identityGateResolver,
      TokenManager tokenManager, SessionCleaner sessionCleaner, SplashRepository splashRepository,
      SettingsRepository settingsRepository, AppVersionPromptStore appVersionPromptStore) {
    return new SplashViewModel(identityGateResolver, tokenManager, sessionCleaner, splashRepository, settingsRepository, appVersionPromptStore);
  }
}
