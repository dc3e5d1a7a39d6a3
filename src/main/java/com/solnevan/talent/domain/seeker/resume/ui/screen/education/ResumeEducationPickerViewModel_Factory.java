/*
 * Builds ResumeEducationPickerViewModel from a CommonRepository provider. Unlike the text-search
 * view model it takes no SavedStateHandle, and each get() call returns a new view model.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeEducationPickerViewModel_Factory implements Factory<ResumeEducationPickerViewModel> {
  private final Provider<CommonRepository> repoProvider;

  public ResumeEducationPickerViewModel_Factory(Provider<CommonRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ResumeEducationPickerViewModel get() {
    // The repository is resolved on every call, so it is the provider's scoping that decides
    // whether instances share one repository.
    return newInstance(repoProvider.get());
  }

  public static ResumeEducationPickerViewModel_Factory create(
      Provider<CommonRepository> repoProvider) {
    return new ResumeEducationPickerViewModel_Factory(repoProvider);
  }

  public static ResumeEducationPickerViewModel newInstance(CommonRepository repo) {
    return new ResumeEducationPickerViewModel(repo);
  }
}
