/*
 * Supplies ChatInterviewDetailViewModel to Dagger from five providers: the messages repository,
 * the recruiter interview repository, the seeker repository, the token manager and a
 * SavedStateHandle. The static create() stores the providers in a new factory. get() then reads
 * each provider once and forwards the five values to newInstance(), which passes them to the
 * constructor in the same order.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository;
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatInterviewDetailViewModel_Factory implements Factory<ChatInterviewDetailViewModel> {
  private final Provider<MessagesRepository> repositoryProvider;

  /**
   * The recruiter and seeker repositories come from separate providers, and the view model
   * receives both on every build.
   */
  private final Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider;

  private final Provider<SeekerRepository> seekerRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * The SavedStateHandle is read on each get() alongside the repositories. The view model sees
   * whichever handle that provider returns for the current build.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatInterviewDetailViewModel_Factory(Provider<MessagesRepository> repositoryProvider,
      Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider,
      Provider<SeekerRepository> seekerRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.recruiterInterviewRepositoryProvider = recruiterInterviewRepositoryProvider;
    this.seekerRepositoryProvider = seekerRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatInterviewDetailViewModel get() {
    // Reads all five providers in declaration order and builds a new view model each time. If any
    // provider throws, the later providers are not read and no view model is made.
    return newInstance(repositoryProvider.get(), recruiterInterviewRepositoryProvider.get(), seekerRepositoryProvider.get(), tokenManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Only stores the providers. None of them is read until get() runs.
   */
  public static ChatInterviewDetailViewModel_Factory create(
      Provider<MessagesRepository> repositoryProvider,
      Provider<RecruiterInterviewRepository> recruiterInterviewRepositoryProvider,
      Provider<SeekerRepository> seekerRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatInterviewDetailViewModel_Factory(repositoryProvider, recruiterInterviewRepositoryProvider, seekerRepositoryProvider, tokenManagerProvider, savedStateHandleProvider);
  }

  /**
   * Usable without providers when the five values are already built. The arguments go to the
   * constructor unchanged and in this order.
   */
  public static ChatInterviewDetailViewModel newInstance(MessagesRepository repository,
      RecruiterInterviewRepository recruiterInterviewRepository,
      SeekerRepository seekerRepository, TokenManager tokenManager,
      SavedStateHandle savedStateHandle) {
    return new ChatInterviewDetailViewModel(repository, recruiterInterviewRepository, seekerRepository, tokenManager, savedStateHandle);
  }
}
