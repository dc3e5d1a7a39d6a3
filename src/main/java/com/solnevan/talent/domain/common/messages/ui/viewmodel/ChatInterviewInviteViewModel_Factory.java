/*
 * Supplies ChatInterviewInviteViewModel to Dagger from a messages repository provider, a token
 * manager provider and a SavedStateHandle provider. create() stores the three providers. get()
 * reads each one once and passes the values through newInstance(), which calls the constructor
 * with the repository, the token manager and the handle in that order.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatInterviewInviteViewModel_Factory implements Factory<ChatInterviewInviteViewModel> {
  private final Provider<MessagesRepository> repositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * The handle is read per build like the other dependencies, so each view model gets whatever
   * this provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatInterviewInviteViewModel_Factory(Provider<MessagesRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatInterviewInviteViewModel get() {
    // Builds a new view model on every call. An exception from any provider stops construction.
    return newInstance(repositoryProvider.get(), tokenManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static ChatInterviewInviteViewModel_Factory create(
      Provider<MessagesRepository> repositoryProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatInterviewInviteViewModel_Factory(repositoryProvider, tokenManagerProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers build the view model from existing values without providers. The parameter order
   * must match the constructor's.
   */
  public static ChatInterviewInviteViewModel newInstance(MessagesRepository repository,
      TokenManager tokenManager, SavedStateHandle savedStateHandle) {
    return new ChatInterviewInviteViewModel(repository, tokenManager, savedStateHandle);
  }
}
