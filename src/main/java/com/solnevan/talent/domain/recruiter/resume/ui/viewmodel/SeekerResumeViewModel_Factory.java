/*
 * Builds a SeekerResumeViewModel from the seeker resume action repository, a
 * ResumeMediaRepository, a SeekerResumeSessionProvider and a SavedStateHandle. Each of the four is
 * held as a provider and resolved on every get(), in constructor order. Every call returns a new
 * view model.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerResumeViewModel_Factory implements Factory<SeekerResumeViewModel> {
  private final Provider<SeekerResumeActionRepository> repoProvider;

  private final Provider<ResumeMediaRepository> mediaRepositoryProvider;

  private final Provider<SeekerResumeSessionProvider> sessionProvider;

  /**
   * The SavedStateHandle comes through a provider like the other dependencies, so each view model
   * gets whatever handle that provider supplies when it is created, not one fixed when the factory
   * was built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SeekerResumeViewModel_Factory(Provider<SeekerResumeActionRepository> repoProvider,
      Provider<ResumeMediaRepository> mediaRepositoryProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repoProvider = repoProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SeekerResumeViewModel get() {
    // Lookups follow the constructor order: action repository, media repository, session provider,
    // then the saved-state handle.
    return newInstance(repoProvider.get(), mediaRepositoryProvider.get(), sessionProvider.get(), savedStateHandleProvider.get());
  }

  public static SeekerResumeViewModel_Factory create(
      Provider<SeekerResumeActionRepository> repoProvider,
      Provider<ResumeMediaRepository> mediaRepositoryProvider,
      Provider<SeekerResumeSessionProvider> sessionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SeekerResumeViewModel_Factory(repoProvider, mediaRepositoryProvider, sessionProvider, savedStateHandleProvider);
  }

  /**
   * Takes values that are already resolved and does no lookup, so the caller decides where each
   * one comes from, the SavedStateHandle included.
   */
  public static SeekerResumeViewModel newInstance(SeekerResumeActionRepository repo,
      ResumeMediaRepository mediaRepository, SeekerResumeSessionProvider sessionProvider,
      SavedStateHandle savedStateHandle) {
    return new SeekerResumeViewModel(repo, mediaRepository, sessionProvider, savedStateHandle);
  }
}
