/*
 * Constructs GigDetailViewModel from a SavedStateHandle and a GigRepository, each fetched from its
 * own provider when get() runs, then passed to the constructor through newInstance.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.gig.repository.GigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GigDetailViewModel_Factory implements Factory<GigDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GigRepository> repoProvider;

  public GigDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GigRepository> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GigDetailViewModel get() {
    // Arguments are fetched in constructor order, handle first and repository second, and a new
    // view model is returned on each call.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static GigDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<GigRepository> repoProvider) {
    return new GigDetailViewModel_Factory(savedStateHandleProvider, repoProvider);
  }

  /**
   * Static entry that skips the providers, so callers holding ready instances can build the view
   * model directly.
   */
  public static GigDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      GigRepository repo) {
    return new GigDetailViewModel(savedStateHandle, repo);
  }
}
