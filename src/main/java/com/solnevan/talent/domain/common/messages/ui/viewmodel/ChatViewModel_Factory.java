/*
 * Builds ChatViewModel instances for Dagger. The constructor, or the equivalent create(), only
 * stores ten providers, one per ChatViewModel dependency, and resolves nothing. Each get() pulls
 * one value from every provider and passes them in constructor-parameter order to newInstance().
 * newInstance() calls the ChatViewModel constructor directly, so every get() yields a new
 * ChatViewModel. Callers holding ready dependencies can call newInstance() themselves and skip the
 * providers entirely.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.im.AppIMProvider;
import com.solnevan.talent.core.im.ImConnectionSupervisor;
import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository;
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository;
import com.solnevan.talent.domain.seeker.job.repository.JobRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * Providers are stored instead of values so each dependency is fetched only when get() runs;
   * whether a provider hands back the same object each time depends on its binding, not on this
   * class.
   */
  private final Provider<AppIMProvider> imManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<ImConnectionSupervisor> imConnectionSupervisorProvider;

  private final Provider<ImSettingsRepository> imSettingsRepositoryProvider;

  private final Provider<JobRepository> jobRepositoryProvider;

  private final Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider;

  private final Provider<ResumeAttachmentRepository> resumeAttachmentRepositoryProvider;

  private final Provider<ChatCardStateCoordinator> cardStateCoordinatorProvider;

  /**
   * The SavedStateHandle comes through a provider like every other dependency, so each
   * ChatViewModel built by get() receives whatever handle that provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores the providers without calling them; no null check happens here, so a null provider
   * would only surface as a NullPointerException once get() dereferences it.
   */
  public ChatViewModel_Factory(Provider<AppIMProvider> imManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<ImSettingsRepository> imSettingsRepositoryProvider,
      Provider<JobRepository> jobRepositoryProvider,
      Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider,
      Provider<ResumeAttachmentRepository> resumeAttachmentRepositoryProvider,
      Provider<ChatCardStateCoordinator> cardStateCoordinatorProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.imManagerProvider = imManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.imConnectionSupervisorProvider = imConnectionSupervisorProvider;
    this.imSettingsRepositoryProvider = imSettingsRepositoryProvider;
    this.jobRepositoryProvider = jobRepositoryProvider;
    this.recruiterResumeRepositoryProvider = recruiterResumeRepositoryProvider;
    this.resumeAttachmentRepositoryProvider = resumeAttachmentRepositoryProvider;
    this.cardStateCoordinatorProvider = cardStateCoordinatorProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatViewModel get() {
    // Each provider is called exactly once per get(), left to right; if any of them throws, no
    // ChatViewModel is created and the exception propagates out of get().
    return newInstance(imManagerProvider.get(), tokenManagerProvider.get(), messagesRepositoryProvider.get(), imConnectionSupervisorProvider.get(), imSettingsRepositoryProvider.get(), jobRepositoryProvider.get(), recruiterResumeRepositoryProvider.get(), resumeAttachmentRepositoryProvider.get(), cardStateCoordinatorProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a fresh factory on every call, unlike the KeyModule factories that share one instance.
   */
  public static ChatViewModel_Factory create(Provider<AppIMProvider> imManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<ImSettingsRepository> imSettingsRepositoryProvider,
      Provider<JobRepository> jobRepositoryProvider,
      Provider<RecruiterResumeRepository> recruiterResumeRepositoryProvider,
      Provider<ResumeAttachmentRepository> resumeAttachmentRepositoryProvider,
      Provider<ChatCardStateCoordinator> cardStateCoordinatorProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatViewModel_Factory(imManagerProvider, tokenManagerProvider, messagesRepositoryProvider, imConnectionSupervisorProvider, imSettingsRepositoryProvider, jobRepositoryProvider, recruiterResumeRepositoryProvider, resumeAttachmentRepositoryProvider, cardStateCoordinatorProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order must stay in step with get() and the ChatViewModel constructor; adding a
   * dependency means a new field plus a new parameter in the constructor, create() and here.
   */
  public static ChatViewModel newInstance(AppIMProvider imManager, TokenManager tokenManager,
      MessagesRepository messagesRepository, ImConnectionSupervisor imConnectionSupervisor,
      ImSettingsRepository imSettingsRepository, JobRepository jobRepository,
      RecruiterResumeRepository recruiterResumeRepository,
      ResumeAttachmentRepository resumeAttachmentRepository,
      ChatCardStateCoordinator cardStateCoordinator, SavedStateHandle savedStateHandle) {
    return new ChatViewModel(imManager, tokenManager, messagesRepository, imConnectionSupervisor, imSettingsRepository, jobRepository, recruiterResumeRepository, resumeAttachmentRepository, cardStateCoordinator, savedStateHandle);
  }
}
