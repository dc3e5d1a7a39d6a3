/*
 * Creates CreatePostViewModel objects for injection from three providers: an Android Context, a
 * CommunityRepository and a ManagedMediaUploader. get() draws one value from each provider and
 * passes them to the constructor, while create and newInstance let callers start from providers or
 * from ready values.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

import android.content.Context;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreatePostViewModel_Factory implements Factory<CreatePostViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<CommunityRepository> repoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  public CreatePostViewModel_Factory(Provider<Context> contextProvider,
      Provider<CommunityRepository> repoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public CreatePostViewModel get() {
    // The providers are read left to right in the constructor's parameter order, on every call, so
    // each view model gets fresh lookups; whether the Context or uploader is shared depends only
    // on how those providers are scoped.
    return newInstance(contextProvider.get(), repoProvider.get(), mediaUploaderProvider.get());
  }

  public static CreatePostViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CommunityRepository> repoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new CreatePostViewModel_Factory(contextProvider, repoProvider, mediaUploaderProvider);
  }

  /**
   * Bypasses the providers entirely; the caller must supply arguments in the constructor's order:
   * context, repository, then uploader.
   */
  public static CreatePostViewModel newInstance(Context context, CommunityRepository repo,
      ManagedMediaUploader mediaUploader) {
    return new CreatePostViewModel(context, repo, mediaUploader);
  }
}
