/*
 * Builds RecruiterInteractionViewModel for Dagger from three providers: a recruiter resume
 * repository, a seeker resume action repository and a seeker resume session provider. create and
 * the constructor only store the providers. get() resolves each one in constructor order and hands
 * the values to newInstance, which calls the view model constructor.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel;

import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository;
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository;
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeSessionProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterInteractionViewModel_Factory implements Factory<RecruiterInteractionViewModel> {
  private final Provider<RecruiterResumeRepository> repoProvider;

  // Named chatRepoProvider but typed SeekerResumeActionRepository, and its value becomes the
  // chatRepo argument, the second constructor parameter.
  private final Provider<SeekerResumeActionRepository> chatRepoProvider;

  private final Provider<SeekerResumeSessionProvider> sessionProvider;

  public RecruiterInteractionViewModel_Factory(Provider<RecruiterResumeRepository> repoProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider) {
    this.repoProvider = repoProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public RecruiterInteractionViewModel get() {
    // Every call resolves all three providers again and builds a new view model. The three
    // parameters have distinct types, so swapping arguments would not compile.
    return newInstance(repoProvider.get(), chatRepoProvider.get(), sessionProvider.get());
  }

  public static RecruiterInteractionViewModel_Factory create(
      Provider<RecruiterResumeRepository> repoProvider,
      Provider<SeekerResumeActionRepository> chatRepoProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider) {
    return new RecruiterInteractionViewModel_Factory(repoProvider, chatRepoProvider, sessionProvider);
  }

  // Lets a caller that already holds the three objects build the view model directly, by the same
  // path get() takes.
  public static RecruiterInteractionViewModel newInstance(RecruiterResumeRepository repo,
      SeekerResumeActionRepository chatRepo, SeekerResumeSessionProvider sessionProvider) {
    return new RecruiterInteractionViewModel(repo, chatRepo, sessionProvider);
  }
}
