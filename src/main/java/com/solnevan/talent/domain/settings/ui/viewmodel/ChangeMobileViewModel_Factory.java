/*
 * Creates ChangeMobileViewModel objects from a SettingsRepository. get() resolves the repository
 * through repoProvider on each call, and newInstance takes one supplied by the caller.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangeMobileViewModel_Factory implements Factory<ChangeMobileViewModel> {
  private final Provider<SettingsRepository> repoProvider;

  public ChangeMobileViewModel_Factory(Provider<SettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ChangeMobileViewModel get() {
    // Each call returns a new ViewModel; this factory keeps no instance.
    return newInstance(repoProvider.get());
  }

  public static ChangeMobileViewModel_Factory create(Provider<SettingsRepository> repoProvider) {
    return new ChangeMobileViewModel_Factory(repoProvider);
  }

  public static ChangeMobileViewModel newInstance(SettingsRepository repo) {
    return new ChangeMobileViewModel(repo);
  }
}
