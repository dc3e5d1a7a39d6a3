/*
 * Supplies BlockedCompaniesViewModel instances from two providers fixed at construction. On each
 * get(), the PrivacySettingsRepository provider is resolved first and the ResumeHomeRepository
 * provider second. Both results go to newInstance, which calls the constructor in that same order
 * and returns a new view model every time.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BlockedCompaniesViewModel_Factory implements Factory<BlockedCompaniesViewModel> {
  private final Provider<PrivacySettingsRepository> privacyRepoProvider;

  private final Provider<ResumeHomeRepository> resumeRepoProvider;

  public BlockedCompaniesViewModel_Factory(Provider<PrivacySettingsRepository> privacyRepoProvider,
      Provider<ResumeHomeRepository> resumeRepoProvider) {
    this.privacyRepoProvider = privacyRepoProvider;
    this.resumeRepoProvider = resumeRepoProvider;
  }

  @Override
  public BlockedCompaniesViewModel get() {
    // Both providers are consulted on every call, so any scoping of the repositories is decided by
    // the providers, not by this factory.
    return newInstance(privacyRepoProvider.get(), resumeRepoProvider.get());
  }

  public static BlockedCompaniesViewModel_Factory create(
      Provider<PrivacySettingsRepository> privacyRepoProvider,
      Provider<ResumeHomeRepository> resumeRepoProvider) {
    return new BlockedCompaniesViewModel_Factory(privacyRepoProvider, resumeRepoProvider);
  }

  /**
   * Static entry point for callers that already hold both repositories; parameter order mirrors
   * the constructor, privacy repository first.
   */
  public static BlockedCompaniesViewModel newInstance(PrivacySettingsRepository privacyRepo,
      ResumeHomeRepository resumeRepo) {
    return new BlockedCompaniesViewModel(privacyRepo, resumeRepo);
  }
}
