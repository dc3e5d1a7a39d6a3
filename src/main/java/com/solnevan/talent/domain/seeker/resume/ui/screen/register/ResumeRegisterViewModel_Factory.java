/*
 * Builds ResumeRegisterViewModel instances for Dagger from eight injected providers, one for each
 * repository or uploader the view model's constructor takes. The constructor only stores the
 * providers. Each get() call pulls a value from every provider and passes them, in constructor
 * order, through newInstance. Whether those values are shared or new on each call depends on how
 * each provider is bound, not on this class.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeRegisterViewModel_Factory implements Factory<ResumeRegisterViewModel> {
  /**
   * Each dependency is held as a provider rather than a resolved value, so lookup is deferred
   * until get() runs and every view model receives whatever the binding hands out at that moment.
   */
  private final Provider<ResumeHomeRepository> homeRepoProvider;

  private final Provider<ResumeIntentionRepository> intentionRepoProvider;

  private final Provider<ResumeWorkRepository> workRepoProvider;

  private final Provider<ResumeEducationRepository> educationRepoProvider;

  private final Provider<ResumeMediaRepository> mediaRepoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  public ResumeRegisterViewModel_Factory(Provider<ResumeHomeRepository> homeRepoProvider,
      Provider<ResumeIntentionRepository> intentionRepoProvider,
      Provider<ResumeWorkRepository> workRepoProvider,
      Provider<ResumeEducationRepository> educationRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    // No null checks happen here, so a null provider only fails later, when get() dereferences it.
    this.homeRepoProvider = homeRepoProvider;
    this.intentionRepoProvider = intentionRepoProvider;
    this.workRepoProvider = workRepoProvider;
    this.educationRepoProvider = educationRepoProvider;
    this.mediaRepoProvider = mediaRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public ResumeRegisterViewModel get() {
    // The providers are asked left to right in argument order. If one throws, the later ones are
    // never asked and no view model is built.
    return newInstance(homeRepoProvider.get(), intentionRepoProvider.get(), workRepoProvider.get(), educationRepoProvider.get(), mediaRepoProvider.get(), commonRepoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get());
  }

  /**
   * Returns a new factory on each call. The providers are per-instance state, so this factory
   * cannot be shared the way the argument-free factories are.
   */
  public static ResumeRegisterViewModel_Factory create(
      Provider<ResumeHomeRepository> homeRepoProvider,
      Provider<ResumeIntentionRepository> intentionRepoProvider,
      Provider<ResumeWorkRepository> workRepoProvider,
      Provider<ResumeEducationRepository> educationRepoProvider,
      Provider<ResumeMediaRepository> mediaRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new ResumeRegisterViewModel_Factory(homeRepoProvider, intentionRepoProvider, workRepoProvider, educationRepoProvider, mediaRepoProvider, commonRepoProvider, communityRepoProvider, mediaUploaderProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model directly, skipping
   * the providers. get() also routes through here, so construction lives in one place.
   */
  public static ResumeRegisterViewModel newInstance(ResumeHomeRepository homeRepo,
      ResumeIntentionRepository intentionRepo, ResumeWorkRepository workRepo,
      ResumeEducationRepository educationRepo, ResumeMediaRepository mediaRepo,
      CommonRepository commonRepo, CommunityRepository communityRepo,
      ManagedMediaUploader mediaUploader) {
    return new ResumeRegisterViewModel(homeRepo, intentionRepo, workRepo, educationRepo, mediaRepo, commonRepo, communityRepo, mediaUploader);
  }
}
