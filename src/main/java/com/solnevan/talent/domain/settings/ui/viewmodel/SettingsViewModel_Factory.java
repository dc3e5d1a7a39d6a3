/*
 * Assembles SettingsViewModel from nine dependencies: the mine and recruiter mine repositories,
 * the settings repository, the version prompt store, the local settings store, TokenManager,
 * SessionCleaner, WechatAuthManager and an Android Context. Each dependency arrives as a provider
 * and is held unresolved in a field. On every call, get resolves all nine in declaration order and
 * forwards them to newInstance, which invokes the constructor. create and the constructor take the
 * same parameter list in the same order.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.core.storage.SessionCleaner;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager;
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore;
import com.solnevan.talent.domain.common.mine.repository.MineRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;
import com.solnevan.talent.domain.settings.repository.SettingsLocalStore;
import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<MineRepository> repoProvider;

  private final Provider<RecruiterMineRepository> recruiterRepoProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppVersionPromptStore> appVersionPromptStoreProvider;

  private final Provider<SettingsLocalStore> localStoreProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<SessionCleaner> sessionCleanerProvider;

  private final Provider<WechatAuthManager> wechatAuthManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameters are matched by position and must line up with create and with the order in which
   * get feeds newInstance. All nine types here are distinct, so a provider placed in the wrong
   * slot fails type checking.
   */
  public SettingsViewModel_Factory(Provider<MineRepository> repoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersionPromptStore> appVersionPromptStoreProvider,
      Provider<SettingsLocalStore> localStoreProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<WechatAuthManager> wechatAuthManagerProvider, Provider<Context> contextProvider) {
    this.repoProvider = repoProvider;
    this.recruiterRepoProvider = recruiterRepoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appVersionPromptStoreProvider = appVersionPromptStoreProvider;
    this.localStoreProvider = localStoreProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.sessionCleanerProvider = sessionCleanerProvider;
    this.wechatAuthManagerProvider = wechatAuthManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Every call resolves each provider again. Whether a repository or store is shared between view
   * models therefore depends on the scope of its binding, not on this factory.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(repoProvider.get(), recruiterRepoProvider.get(), settingsRepositoryProvider.get(), appVersionPromptStoreProvider.get(), localStoreProvider.get(), tokenManagerProvider.get(), sessionCleanerProvider.get(), wechatAuthManagerProvider.get(), contextProvider.get());
  }

  /**
   * Static creation point that returns a fresh factory wrapping the nine providers, in the same
   * order as the constructor.
   */
  public static SettingsViewModel_Factory create(Provider<MineRepository> repoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersionPromptStore> appVersionPromptStoreProvider,
      Provider<SettingsLocalStore> localStoreProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SessionCleaner> sessionCleanerProvider,
      Provider<WechatAuthManager> wechatAuthManagerProvider, Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(repoProvider, recruiterRepoProvider, settingsRepositoryProvider, appVersionPromptStoreProvider, localStoreProvider, tokenManagerProvider, sessionCleanerProvider, wechatAuthManagerProvider, contextProvider);
  }

  /**
   * Direct construction path for values that are already resolved. The Context is passed through
   * as given, with no check on what kind of context it is.
   */
  public static SettingsViewModel newInstance(MineRepository repo,
      RecruiterMineRepository recruiterRepo, SettingsRepository settingsRepository,
      AppVersionPromptStore appVersionPromptStore, SettingsLocalStore localStore,
      TokenManager tokenManager, SessionCleaner sessionCleaner,
      WechatAuthManager wechatAuthManager, Context context) {
    return new SettingsViewModel(repo, recruiterRepo, settingsRepository, appVersionPromptStore, localStore, tokenManager, sessionCleaner, wechatAuthManager, context);
  }
}
