/*
 * Builds OfferDetailViewModel instances for the injector. The four providers are captured at
 * construction, either directly or through the static create helper. Each get() call then pulls
 * one value from every provider and hands them to newInstance, which calls the ViewModel
 * constructor. newInstance can also be called on its own when the four dependencies are already at
 * hand.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OfferDetailViewModel_Factory implements Factory<OfferDetailViewModel> {
  private final Provider<MessagesRepository> repoProvider;

  private final Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  // The SavedStateHandle is read from its provider only when get() runs, not when the factory is
  // built, so each ViewModel receives whatever handle the provider yields at that moment.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OfferDetailViewModel_Factory(Provider<MessagesRepository> repoProvider,
      Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repoProvider = repoProvider;
    this.recruiterInterviewRepositoryProvider = recruiterInterviewRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OfferDetailViewModel get() {
    // Each call asks all four providers again and returns a new ViewModel. The argument order must
    // match the constructor: messages repository, interview repository, token manager, then saved
    // state.
    return newInstance(repoProvider.get(), recruiterInterviewRepositoryProvider.get(), tokenManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static OfferDetailViewModel_Factory create(Provider<MessagesRepository> repoProvider,
      Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OfferDetailViewModel_Factory(repoProvider, recruiterInterviewRepositoryProvider, tokenManagerProvider, savedStateHandleProvider);
  }

  public static OfferDetailViewModel newInstance(MessagesRepository repo,
      RecruiterInterviewRepository recruiterInterviewRepository, TokenManager tokenManager,
      SavedStateHandle savedStateHandle) {
    return new OfferDetailViewModel(repo, recruiterInterviewRepository, tokenManager, savedStateHandle);
  }
}
