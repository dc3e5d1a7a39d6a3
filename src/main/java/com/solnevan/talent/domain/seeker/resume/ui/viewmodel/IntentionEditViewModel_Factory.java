/*
 * Builds IntentionEditViewModel instances from two providers, a saved-state handle and a resume
 * intention repository. The factory only stores the providers; each get call pulls a fresh value
 * from both and hands them to newInstance, which calls the view model constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntentionEditViewModel_Factory implements Factory<IntentionEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ResumeIntentionRepository> resumeRepoProvider;

  public IntentionEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ResumeIntentionRepository> resumeRepoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.resumeRepoProvider = resumeRepoProvider;
  }

  @Override
  public IntentionEditViewModel get() {
    // The providers are asked again on every call, in argument order, saved state first and then
    // the repository, so this factory caches no instance.
    return newInstance(savedStateHandleProvider.get(), resumeRepoProvider.get());
  }

  public static IntentionEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ResumeIntentionRepository> resumeRepoProvider) {
    return new IntentionEditViewModel_Factory(savedStateHandleProvider, resumeRepoProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can build the view model without
   * wrapping them in providers.
   */
  public static IntentionEditViewModel newInstance(SavedStateHandle savedStateHandle,
      ResumeIntentionRepository resumeRepo) {
    return new IntentionEditViewModel(savedStateHandle, resumeRepo);
  }
}
