/*
 * Builds QuickPhraseAddViewModel instances from an IM settings repository provider and a token
 * manager provider. create() or the constructor stores both providers. get() reads each provider
 * once per call and forwards the values to newInstance, which invokes the ViewModel constructor
 * directly.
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
public final class QuickPhraseAddViewModel_Factory implements Factory<QuickPhraseAddViewModel> {
  private final Provider<ImSettingsRepository> repoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public QuickPhraseAddViewModel_Factory(Provider<ImSettingsRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public QuickPhraseAddViewModel get() {
    // A new ViewModel is built on every call, with the repository passed first and the token
    // manager second, matching the constructor's parameter order.
    return newInstance(repoProvider.get(), tokenManagerProvider.get());
  }

  public static QuickPhraseAddViewModel_Factory create(Provider<ImSettingsRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new QuickPhraseAddViewModel_Factory(repoProvider, tokenManagerProvider);
  }

  public static QuickPhraseAddViewModel newInstance(ImSettingsRepository repo,
      TokenManager tokenManager) {
    return new QuickPhraseAddViewModel(repo, tokenManager);
  }
}
