/*
 * Creates ChangePasswordViewModel objects from four dependencies: SettingsRepository,
 * MineRepository, RecruiterMineRepository and TokenManager. get() resolves each one from its
 * provider, then builds the ViewModel through newInstance, so the injected path and any direct
 * path both use one constructor call. Providers are kept instead of values, so every get() call
 * resolves all four dependencies again.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.mine.repository.MineRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;
import com.solnevan.talent.domain.settings.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  /**
   * Each provider field is final and is set once in the constructor. Its order matches the
   * constructor parameters of both this factory and ChangePasswordViewModel.
   */
  private final Provider<SettingsRepository> repoProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<RecruiterMineRepository> recruiterMineRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public ChangePasswordViewModel_Factory(Provider<SettingsRepository> repoProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<RecruiterMineRepository> recruiterMineRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repoProvider = repoProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.recruiterMineRepositoryProvider = recruiterMineRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // The arguments are resolved left to right. An exception from any provider stops construction
    // before the ViewModel exists, and the remaining providers are not asked.
    return newInstance(repoProvider.get(), mineRepositoryProvider.get(), recruiterMineRepositoryProvider.get(), tokenManagerProvider.get());
  }

  public static ChangePasswordViewModel_Factory create(
      Provider<SettingsRepository> repoProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<RecruiterMineRepository> recruiterMineRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    // create() is only a static alias for the constructor; it adds no caching or validation.
    return new ChangePasswordViewModel_Factory(repoProvider, mineRepositoryProvider, recruiterMineRepositoryProvider, tokenManagerProvider);
  }

  /**
   * The arguments must keep the exact order of the ChangePasswordViewModel constructor. Two of the
   * parameters are repository types whose order is easy to swap when editing.
   */
  public static ChangePasswordViewModel newInstance(SettingsRepository repo,
      MineRepository mineRepository, RecruiterMineRepository recruiterMineRepository,
      TokenManager tokenManager) {
    return new ChangePasswordViewModel(repo, mineRepository, recruiterMineRepository, tokenManager);
  }
}
