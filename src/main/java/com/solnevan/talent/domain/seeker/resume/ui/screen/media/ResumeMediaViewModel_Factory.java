/*
 * Creates ResumeMediaViewModel objects for dependency injection from three stored providers: a
 * ResumeMediaRepository, a CommunityRepository and a ManagedMediaUploader. get pulls one value
 * from each provider and hands them to newInstance, which passes them on to the view model
 * constructor. create is a static shortcut for the constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeMediaViewModel_Factory implements Factory<ResumeMediaViewModel> {
  private final Provider<ResumeMediaRepository> resumeRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  public ResumeMediaViewModel_Factory(Provider<ResumeMediaRepository> resumeRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    this.resumeRepoProvider = resumeRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public ResumeMediaViewModel get() {
    // The providers are asked in constructor order, and each call builds a new view model.
    return newInstance(resumeRepoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get());
  }

  public static ResumeMediaViewModel_Factory create(
      Provider<ResumeMediaRepository> resumeRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new ResumeMediaViewModel_Factory(resumeRepoProvider, communityRepoProvider, mediaUploaderProvider);
  }

  /**
   * The arguments keep the view model constructor's order. Because the two repository types
   * differ, swapping them would not compile.
   */
  public static ResumeMediaViewModel newInstance(ResumeMediaRepository resumeRepo,
      CommunityRepository communityRepo, ManagedMediaUploader mediaUploader) {
    return new ResumeMediaViewModel(resumeRepo, communityRepo, mediaUploader);
  }
}
