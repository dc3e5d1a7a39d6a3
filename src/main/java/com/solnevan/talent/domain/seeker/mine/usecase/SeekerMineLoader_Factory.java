/*
 * Creates SeekerMineLoader objects from three repositories: the mine, seeker-mine and
 * privacy-settings repositories. Each get() resolves the three providers in that order and hands
 * the results to newInstance, which calls the loader constructor. Whether a provider returns a
 * shared or a fresh repository is decided by that provider, not here.
 */
package com.solnevan.talent.domain.seeker.mine.usecase;

import com.solnevan.talent.domain.common.mine.repository.MineRepository;
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository;
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SeekerMineLoader_Factory implements Factory<SeekerMineLoader> {
  private final Provider<MineRepository> mineRepoProvider;

  private final Provider<SeekerMineRepository> seekerRepoProvider;

  private final Provider<PrivacySettingsRepository> privacyRepoProvider;

  public SeekerMineLoader_Factory(Provider<MineRepository> mineRepoProvider,
      Provider<SeekerMineRepository> seekerRepoProvider,
      Provider<PrivacySettingsRepository> privacyRepoProvider) {
    this.mineRepoProvider = mineRepoProvider;
    this.seekerRepoProvider = seekerRepoProvider;
    this.privacyRepoProvider = privacyRepoProvider;
  }

  @Override
  public SeekerMineLoader get() {
    // The providers are resolved left to right on every call and nothing is cached here. Any reuse
    // of a loader or repository therefore comes only from the providers passed in.
    return newInstance(mineRepoProvider.get(), seekerRepoProvider.get(), privacyRepoProvider.get());
  }

  public static SeekerMineLoader_Factory create(Provider<MineRepository> mineRepoProvider,
      Provider<SeekerMineRepository> seekerRepoProvider,
      Provider<PrivacySettingsRepository> privacyRepoProvider) {
    return new SeekerMineLoader_Factory(mineRepoProvider, seekerRepoProvider, privacyRepoProvider);
  }

  /**
   * Takes already-built repositories, for callers that hold them without providers.
   */
  public static SeekerMineLoader newInstance(MineRepository mineRepo,
      SeekerMineRepository seekerRepo, PrivacySettingsRepository privacyRepo) {
    return new SeekerMineLoader(mineRepo, seekerRepo, privacyRepo);
  }
}
