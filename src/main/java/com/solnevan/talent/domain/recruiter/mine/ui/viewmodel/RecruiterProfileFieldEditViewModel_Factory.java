/*
 * Creates RecruiterProfileFieldEditViewModel for Dagger from a single MineRepository provider.
 * get() resolves the repository and passes it to newInstance, which calls the constructor, and
 * create only stores the provider.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel;

import com.solnevan.talent.domain.common.mine.repository.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterProfileFieldEditViewModel_Factory implements Factory<RecruiterProfileFieldEditViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  public RecruiterProfileFieldEditViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public RecruiterProfileFieldEditViewModel get() {
    // The repository is requested on every call, so each get() returns a new view model.
    return newInstance(mineRepositoryProvider.get());
  }

  public static RecruiterProfileFieldEditViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider) {
    return new RecruiterProfileFieldEditViewModel_Factory(mineRepositoryProvider);
  }

  // Lets a caller holding a repository build the view model without a provider.
  public static RecruiterProfileFieldEditViewModel newInstance(MineRepository mineRepository) {
    return new RecruiterProfileFieldEditViewModel(mineRepository);
  }
}
