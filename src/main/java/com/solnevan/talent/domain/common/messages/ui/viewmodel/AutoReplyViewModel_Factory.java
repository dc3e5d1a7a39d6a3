/*
 * Creates AutoReplyViewModel for Hilt's view-model lookup from a single ImSettingsRepository
 * provider. get() reads that provider once and passes the value through newInstance() to the
 * constructor.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoReplyViewModel_Factory implements Factory<AutoReplyViewModel> {
  private final Provider<ImSettingsRepository> repoProvider;

  public AutoReplyViewModel_Factory(Provider<ImSettingsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AutoReplyViewModel get() {
    // Builds a fresh view model on each call. Which repository instance it receives depends on how
    // that provider is scoped.
    return newInstance(repoProvider.get());
  }

  public static AutoReplyViewModel_Factory create(Provider<ImSettingsRepository> repoProvider) {
    return new AutoReplyViewModel_Factory(repoProvider);
  }

  public static AutoReplyViewModel newInstance(ImSettingsRepository repo) {
    return new AutoReplyViewModel(repo);
  }
}
