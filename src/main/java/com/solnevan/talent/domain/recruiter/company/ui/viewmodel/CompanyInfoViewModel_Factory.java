/*
 * Builds CompanyInfoViewModel objects for Dagger from five dependencies: the company, recruiter,
 * common and community repositories plus a media uploader. The constructor stores one provider per
 * dependency. get() asks each provider for its value in that fixed order and passes the results to
 * newInstance, which calls the view model constructor. create() is a static equivalent of the
 * constructor.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.company.repository.CompanyRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompanyInfoViewModel_Factory implements Factory<CompanyInfoViewModel> {
  private final Provider<CompanyRepository> companyRepoProvider;

  private final Provider<RecruiterMineRepository> recruiterRepoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  /**
   * The providers are only stored here. None is queried until get() runs, so dependencies are
   * resolved for each view model created rather than once per factory.
   */
  public CompanyInfoViewModel_Factory(Provider<CompanyRepository> companyRepoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    this.companyRepoProvider = companyRepoProvider;
    this.recruiterRepoProvider = recruiterRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public CompanyInfoViewModel get() {
    // The argument order must match newInstance and the CompanyInfoViewModel constructor. All five
    // parameter types differ, so a reordered call fails to compile instead of handing a dependency
    // to the wrong parameter.
    return newInstance(companyRepoProvider.get(), recruiterRepoProvider.get(), commonRepoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get());
  }

  public static CompanyInfoViewModel_Factory create(
      Provider<CompanyRepository> companyRepoProvider,
      Provider<RecruiterMineRepository> recruiterRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new CompanyInfoViewModel_Factory(companyRepoProvider, recruiterRepoProvider, commonRepoProvider, communityRepoProvider, mediaUploaderProvider);
  }

  /**
   * Builds the view model from values that are already resolved. get() goes through this method,
   * so both paths construct it the same way.
   */
  public static CompanyInfoViewModel newInstance(CompanyRepository companyRepo,
      RecruiterMineRepository recruiterRepo, CommonRepository commonRepo,
      CommunityRepository communityRepo, ManagedMediaUploader mediaUploader) {
    return new CompanyInfoViewModel(companyRepo, recruiterRepo, commonRepo, communityRepo, mediaUploader);
  }
}
