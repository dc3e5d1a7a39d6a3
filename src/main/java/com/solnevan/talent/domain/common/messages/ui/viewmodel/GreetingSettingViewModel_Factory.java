/*
 * Builds GreetingSettingViewModel instances for Dagger from a single ImSettingsRepository
 * provider.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GreetingSettingViewModel_Factory implements Factory<GreetingSettingViewModel> {
  private final Provider<ImSettingsRepository> repoProvider;

  public GreetingSettingViewModel_Factory(Provider<ImSettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GreetingSettingViewModel get() {
    // The provider is called anew on each get(), and newInstance() invokes the constructor, so
    // every call returns a new view model while the repository may be shared, depending on its
    // binding.
    return newInstance(repoProvider.get());
  }

  public static GreetingSettingViewModel_Factory create(
      Provider<ImSettingsRepository> repoProvider) {
    return new GreetingSettingViewModel_Factory(repoProvider);
  }

  public static GreetingSettingViewModel newInstance(ImSettingsRepository repo) {
    return new GreetingSettingViewModel(repo);
  }
}
