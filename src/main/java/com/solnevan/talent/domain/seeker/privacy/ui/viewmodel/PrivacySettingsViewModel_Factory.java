/*
 * Creates PrivacySettingsViewModel instances from one PrivacySettingsRepository provider. On each
 * get(), the provider is resolved and its result is passed to newInstance, which calls the
 * constructor and returns a new view model.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingsViewModel_Factory implements Factory<PrivacySettingsViewModel> {
  private final Provider<PrivacySettingsRepository> repoProvider;

  public PrivacySettingsViewModel_Factory(Provider<PrivacySettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PrivacySettingsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static PrivacySettingsViewModel_Factory create(
      Provider<PrivacySettingsRepository> repoProvider) {
    return new PrivacySettingsViewModel_Factory(repoProvider);
  }

  /**
   * Static so the view model can be built from an existing repository without a provider.
   */
  public static PrivacySettingsViewModel newInstance(PrivacySettingsRepository repo) {
    return new PrivacySettingsViewModel(repo);
  }
}
