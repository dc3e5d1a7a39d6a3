/*
 * Supplies CandidateTagManageViewModel to Dagger from a MessagesRepository provider and a
 * TokenManager provider. create() wraps the two providers in a factory. get() reads each provider
 * once and passes the results to newInstance(), which invokes the constructor with the repository
 * first and the token manager second.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CandidateTagManageViewModel_Factory implements Factory<CandidateTagManageViewModel> {
  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public CandidateTagManageViewModel_Factory(
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public CandidateTagManageViewModel get() {
    // Each call yields a new view model built from whatever the two providers return at that
    // moment.
    return newInstance(messagesRepositoryProvider.get(), tokenManagerProvider.get());
  }

  public static CandidateTagManageViewModel_Factory create(
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new CandidateTagManageViewModel_Factory(messagesRepositoryProvider, tokenManagerProvider);
  }

  public static CandidateTagManageViewModel newInstance(MessagesRepository messagesRepository,
      TokenManager tokenManager) {
    // Direct construction path that needs no providers. The values reach the constructor
    // unchanged.
    return new CandidateTagManageViewModel(messagesRepository, tokenManager);
  }
}
