/*
 * Builds PracticeResultViewModel from a SavedStateHandle and a PracticeRepository. Each get()
 * resolves both providers and passes them to newInstance, which constructs a new view model.
 * create wraps the providers once, and newInstance serves callers that already hold both objects.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PracticeResultViewModel_Factory implements Factory<PracticeResultViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PracticeRepository> repoProvider;

  public PracticeResultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PracticeRepository> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PracticeResultViewModel get() {
    // The handle comes first and the repository second, matching the constructor. Both are fetched
    // anew on every call, so no view model is reused by this factory.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static PracticeResultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PracticeRepository> repoProvider) {
    return new PracticeResultViewModel_Factory(savedStateHandleProvider, repoProvider);
  }

  public static PracticeResultViewModel newInstance(SavedStateHandle savedStateHandle,
      PracticeRepository repo) {
    return new PracticeResultViewModel(savedStateHandle, repo);
  }
}
