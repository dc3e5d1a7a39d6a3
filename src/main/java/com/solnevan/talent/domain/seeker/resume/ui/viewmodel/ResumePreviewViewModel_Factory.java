/*
 * Builds ResumePreviewViewModel instances from providers of a resume home repository, a resume
 * media repository and a saved-state handle. get resolves all three on each call and forwards them
 * to newInstance, which invokes the constructor. create is a static wrapper around this class's
 * constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumePreviewViewModel_Factory implements Factory<ResumePreviewViewModel> {
  private final Provider<ResumeHomeRepository> resumeHomeRepoProvider;

  private final Provider<ResumeMediaRepository> mediaRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ResumePreviewViewModel_Factory(Provider<ResumeHomeRepository> resumeHomeRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.resumeHomeRepoProvider = resumeHomeRepoProvider;
    this.mediaRepoProvider = mediaRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ResumePreviewViewModel get() {
    // The order is home repository, media repository, then saved state. In
    // IntentionEditViewModel's factory the handle comes first, because each factory follows its
    // own view model's constructor.
    return newInstance(resumeHomeRepoProvider.get(), mediaRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static ResumePreviewViewModel_Factory create(
      Provider<ResumeHomeRepository> resumeHomeRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ResumePreviewViewModel_Factory(resumeHomeRepoProvider, mediaRepoProvider, savedStateHandleProvider);
  }

  /**
   * Takes already-resolved values, for building the view model outside the provider graph.
   */
  public static ResumePreviewViewModel newInstance(ResumeHomeRepository resumeHomeRepo,
      ResumeMediaRepository mediaRepo, SavedStateHandle savedStateHandle) {
    return new ResumePreviewViewModel(resumeHomeRepo, mediaRepo, savedStateHandle);
  }
}
