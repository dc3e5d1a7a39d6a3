/*
 * Builds RecruiterChattedViewModel instances for Dagger from a MessagesRepository provider and a
 * TokenManager provider. create and the constructor only store the providers, and get() resolves
 * both and passes them to newInstance, which calls the view model constructor.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterChattedViewModel_Factory implements Factory<RecruiterChattedViewModel> {
  private final Provider<MessagesRepository> repoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public RecruiterChattedViewModel_Factory(Provider<MessagesRepository> repoProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public RecruiterChattedViewModel get() {
    // Both providers are asked again on every call, so each get() yields a new view model, and
    // whether the repository or token manager is shared depends on how those providers are bound.
    return newInstance(repoProvider.get(), tokenManagerProvider.get());
  }

  public static RecruiterChattedViewModel_Factory create(
      Provider<MessagesRepository> repoProvider, Provider<TokenManager> tokenManagerProvider) {
    return new RecruiterChattedViewModel_Factory(repoProvider, tokenManagerProvider);
  }

  public static RecruiterChattedViewModel newInstance(MessagesRepository repo,
      TokenManager tokenManager) {
    return new RecruiterChattedViewModel(repo, tokenManager);
  }
}
