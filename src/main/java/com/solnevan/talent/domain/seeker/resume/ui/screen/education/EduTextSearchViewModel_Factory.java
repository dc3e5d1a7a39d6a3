/*
 * Creates EduTextSearchViewModel from a SavedStateHandle and a CommonRepository. Each is taken
 * from its provider when get() runs, producing a new view model per call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EduTextSearchViewModel_Factory implements Factory<EduTextSearchViewModel> {
  /**
   * Supplies the saved state passed as the first constructor argument. It is not read until get()
   * is called, so building the factory resolves nothing.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CommonRepository> repoProvider;

  public EduTextSearchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CommonRepository> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public EduTextSearchViewModel get() {
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static EduTextSearchViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CommonRepository> repoProvider) {
    return new EduTextSearchViewModel_Factory(savedStateHandleProvider, repoProvider);
  }

  public static EduTextSearchViewModel newInstance(SavedStateHandle savedStateHandle,
      CommonRepository repo) {
    // Arguments follow the constructor's order: saved state first, repository second. The
    // providers are resolved in that same order in get().
    return new EduTextSearchViewModel(savedStateHandle, repo);
  }
}
