/*
 * Supplies BlockCompanySearchViewModel instances from two repository providers fixed at
 * construction. get() resolves the CommonRepository provider first and the ResumeHomeRepository
 * provider second. It then passes both to newInstance, which invokes the constructor. Every call
 * produces a new view model built from whatever the providers return at that moment.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BlockCompanySearchViewModel_Factory implements Factory<BlockCompanySearchViewModel> {
  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<ResumeHomeRepository> resumeRepoProvider;

  public BlockCompanySearchViewModel_Factory(Provider<CommonRepository> commonRepoProvider,
      Provider<ResumeHomeRepository> resumeRepoProvider) {
    this.commonRepoProvider = commonRepoProvider;
    this.resumeRepoProvider = resumeRepoProvider;
  }

  @Override
  public BlockCompanySearchViewModel get() {
    // Argument order must match the constructor: common repository first, resume repository
    // second. Swapping them would not compile because the types differ.
    return newInstance(commonRepoProvider.get(), resumeRepoProvider.get());
  }

  public static BlockCompanySearchViewModel_Factory create(
      Provider<CommonRepository> commonRepoProvider,
      Provider<ResumeHomeRepository> resumeRepoProvider) {
    return new BlockCompanySearchViewModel_Factory(commonRepoProvider, resumeRepoProvider);
  }

  public static BlockCompanySearchViewModel newInstance(CommonRepository commonRepo,
      ResumeHomeRepository resumeRepo) {
    return new BlockCompanySearchViewModel(commonRepo, resumeRepo);
  }
}
