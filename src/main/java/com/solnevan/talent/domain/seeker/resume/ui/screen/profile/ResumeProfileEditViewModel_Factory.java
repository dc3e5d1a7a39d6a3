/*
 * Creates ResumeProfileEditViewModel objects for dependency injection from four stored providers:
 * a ResumeHomeRepository, a CommonRepository, a CommunityRepository and a ManagedMediaUploader.
 * Each get call draws one value from every provider and passes them through newInstance to the
 * view model constructor, so repeated calls return separate view models. create offers the same
 * wiring as a static call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeProfileEditViewModel_Factory implements Factory<ResumeProfileEditViewModel> {
  private final Provider<ResumeHomeRepository> resumeRepoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  public ResumeProfileEditViewModel_Factory(Provider<ResumeHomeRepository> resumeRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    this.resumeRepoProvider = resumeRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public ResumeProfileEditViewModel get() {
    // Java evaluates the arguments left to right. If one provider throws, get fails before the
    // view model is built, and the later providers are not asked.
    return newInstance(resumeRepoProvider.get(), commonRepoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get());
  }

  public static ResumeProfileEditViewModel_Factory create(
      Provider<ResumeHomeRepository> resumeRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new ResumeProfileEditViewModel_Factory(resumeRepoProvider, commonRepoProvider, communityRepoProvider, mediaUploaderProvider);
  }

  /**
   * The parameter order must match the view model constructor: resume repository, common
   * repository, community repository, then uploader.
   */
  public static ResumeProfileEditViewModel newInstance(ResumeHomeRepository resumeRepo,
      CommonRepository commonRepo, CommunityRepository communityRepo,
      ManagedMediaUploader mediaUploader) {
    return new ResumeProfileEditViewModel(resumeRepo, commonRepo, communityRepo, mediaUploader);
  }
}
