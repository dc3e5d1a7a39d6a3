/*
 * Creates HelpCenterViewModel objects from a SettingsRepository. get() resolves the repository
 * through repoProvider each time, and newInstance accepts one supplied directly.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HelpCenterViewModel_Factory implements Factory<HelpCenterViewModel> {
  private final Provider<SettingsRepository> repoProvider;

  public HelpCenterViewModel_Factory(Provider<SettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public HelpCenterViewModel get() {
    // Each call builds a fresh ViewModel; nothing is cached here.
    return newInstance(repoProvider.get());
  }

  public static HelpCenterViewModel_Factory create(Provider<SettingsRepository> repoProvider) {
    return new HelpCenterViewModel_Factory(repoProvider);
  }

  public static HelpCenterViewModel newInstance(SettingsRepository repo) {
    return new HelpCenterViewModel(repo);
  }
}
