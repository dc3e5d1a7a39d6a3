/*
 * Builds ResumeWorkRouteViewModel from a SavedStateHandle and a WorkSkillsRepository. Both are
 * drawn from their providers on every get() call and passed to the constructor through
 * newInstance. Unlike the stateless factories, create() returns a new factory each time, because
 * the providers are per-instance state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.seeker.resume.repository.WorkSkillsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeWorkRouteViewModel_Factory implements Factory<ResumeWorkRouteViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkSkillsRepository> workSkillsRepositoryProvider;

  public ResumeWorkRouteViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkSkillsRepository> workSkillsRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.workSkillsRepositoryProvider = workSkillsRepositoryProvider;
  }

  @Override
  public ResumeWorkRouteViewModel get() {
    // The SavedStateHandle provider is asked first and the repository second. If the first throws,
    // the second is never asked and no view model is built.
    return newInstance(savedStateHandleProvider.get(), workSkillsRepositoryProvider.get());
  }

  public static ResumeWorkRouteViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkSkillsRepository> workSkillsRepositoryProvider) {
    return new ResumeWorkRouteViewModel_Factory(savedStateHandleProvider, workSkillsRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both dependencies construct the view model without providers.
   */
  public static ResumeWorkRouteViewModel newInstance(SavedStateHandle savedStateHandle,
      WorkSkillsRepository workSkillsRepository) {
    return new ResumeWorkRouteViewModel(savedStateHandle, workSkillsRepository);
  }
}
