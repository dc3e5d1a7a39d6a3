/*
 * Creates FeedbackViewModel objects from a SettingsRepository. get() resolves the repository
 * through repoProvider on each call, and newInstance accepts one directly.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<SettingsRepository> repoProvider;

  public FeedbackViewModel_Factory(Provider<SettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // Each call yields a new ViewModel; this factory holds no instance.
    return newInstance(repoProvider.get());
  }

  public static FeedbackViewModel_Factory create(Provider<SettingsRepository> repoProvider) {
    return new FeedbackViewModel_Factory(repoProvider);
  }

  public static FeedbackViewModel newInstance(SettingsRepository repo) {
    return new FeedbackViewModel(repo);
  }
}
