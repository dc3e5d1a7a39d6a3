/*
 * Builds QuickReplyViewModel instances from an IM settings repository provider and a token manager
 * provider. The providers are stored once, either through create() or the constructor. Each get()
 * call reads both providers and passes the values to newInstance, which calls the ViewModel
 * constructor.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuickReplyViewModel_Factory implements Factory<QuickReplyViewModel> {
  private final Provider<ImSettingsRepository> repoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public QuickReplyViewModel_Factory(Provider<ImSettingsRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public QuickReplyViewModel get() {
    // Both providers are queried on every call, so each request yields a new ViewModel built from
    // the current provider values.
    return newInstance(repoProvider.get(), tokenManagerProvider.get());
  }

  public static QuickReplyViewModel_Factory create(Provider<ImSettingsRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new QuickReplyViewModel_Factory(repoProvider, tokenManagerProvider);
  }

  public static QuickReplyViewModel newInstance(ImSettingsRepository repo,
      TokenManager tokenManager) {
    return new QuickReplyViewModel(repo, tokenManager);
  }
}
