/*
 * Assembles a ReceivedResumesViewModel from four dependencies: the recruiter resume repository,
 * the messages repository, the seeker resume action repository and a SeekerResumeSessionProvider.
 * The constructor captures the four providers once, and each get() queries all of them and returns
 * a new view model. create and newInstance mirror the same four-argument order, one taking
 * providers and the other taking resolved values.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository;
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReceivedResumesViewModel_Factory implements Factory<ReceivedResumesViewModel> {
  private final Provider<RecruiterResumeRepository> repoProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  /**
   * This provider supplies a SeekerResumeActionRepository and is passed on as the view model's
   * chatRepo argument.
   */
  private final Provider<SeekerResumeActionRepository> chatRepoProvider;

  private final Provider<SeekerResumeSessionProvider> sessionProvider;

  public ReceivedResumesViewModel_Factory(Provider<RecruiterResumeRepository> repoProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider) {
    this.repoProvider = repoProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ReceivedResumesViewModel get() {
    // The order of lookups must match the ReceivedResumesViewModel constructor: repo, messages,
    // action repository, then session provider.
    return newInstance(repoProvider.get(), messagesRepositoryProvider.get(), chatRepoProvider.get(), sessionProvider.get());
  }

  public static ReceivedResumesViewModel_Factory create(
      Provider<RecruiterResumeRepository> repoProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider) {
    return new ReceivedResumesViewModel_Factory(repoProvider, messagesRepositoryProvider, chatRepoProvider, sessionProvider);
  }

  public static ReceivedResumesViewModel newInstance(RecruiterResumeRepository repo,
      MessagesRepository messagesRepository, SeekerResumeActionRepository chatRepo,
      SeekerResumeSessionProvider sessionProvider) {
    return new ReceivedResumesViewModel(repo, messagesRepository, chatRepo, sessionProvider);
  }
}
