/*
 * Builds ResumeAttachmentViewModel instances from seven providers: an Android Context, the
 * attachment, home and work repositories, a community repository, a media uploader and a share
 * preparer. The constructor only stores the providers. get resolves every one of them anew and
 * passes the values to newInstance, which calls the view model constructor. create is a static
 * entry point that wraps this class's constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentSharePreparer;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository;
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeAttachmentViewModel_Factory implements Factory<ResumeAttachmentViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ResumeAttachmentRepository> repositoryProvider;

  private final Provider<ResumeHomeRepository> resumeHomeRepositoryProvider;

  private final Provider<ResumeWorkRepository> workRepositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  private final Provider<ResumeAttachmentSharePreparer> sharePreparerProvider;

  /**
   * The providers are kept unresolved, so no dependency is built until get runs.
   */
  public ResumeAttachmentViewModel_Factory(Provider<Context> contextProvider,
      Provider<ResumeAttachmentRepository> repositoryProvider,
      Provider<ResumeHomeRepository> resumeHomeRepositoryProvider,
      Provider<ResumeWorkRepository> workRepositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<ResumeAttachmentSharePreparer> sharePreparerProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.resumeHomeRepositoryProvider = resumeHomeRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
    this.sharePreparerProvider = sharePreparerProvider;
  }

  @Override
  public ResumeAttachmentViewModel get() {
    // Each call asks every provider again, in constructor-parameter order. A provider that is
    // costly or has side effects therefore runs once per view model, because this factory caches
    // nothing.
    return newInstance(contextProvider.get(), repositoryProvider.get(), resumeHomeRepositoryProvider.get(), workRepositoryProvider.get(), communityRepositoryProvider.get(), mediaUploaderProvider.get(), sharePreparerProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor. Each provider has a distinct type,
   * so swapping two of them fails to compile instead of miswiring them.
   */
  public static ResumeAttachmentViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ResumeAttachmentRepository> repositoryProvider,
      Provider<ResumeHomeRepository> resumeHomeRepositoryProvider,
      Provider<ResumeWorkRepository> workRepositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider,
      Provider<ResumeAttachmentSharePreparer> sharePreparerProvider) {
    return new ResumeAttachmentViewModel_Factory(contextProvider, repositoryProvider, resumeHomeRepositoryProvider, workRepositoryProvider, communityRepositoryProvider, mediaUploaderProvider, sharePreparerProvider);
  }

  /**
   * Static path that builds the view model from already-resolved dependencies and skips the
   * providers. The argument order mirrors the view model constructor exactly.
   */
  public static ResumeAttachmentViewModel newInstance(Context context,
      ResumeAttachmentRepository repository, ResumeHomeRepository resumeHomeRepository,
      ResumeWorkRepository workRepository, CommunityRepository communityRepository,
      ManagedMediaUploader mediaUploader, ResumeAttachmentSharePreparer sharePreparer) {
    return new ResumeAttachmentViewModel(context, repository, resumeHomeRepository, workRepository, communityRepository, mediaUploader, sharePreparer);
  }
}
