/*
 * Assembles a UserQualificationViewModel from five dependencies: a SavedStateHandle, an Android
 * Context, the qualification repository, the community repository and a media uploader. The
 * constructor only stores the five providers. get() resolves each one at call time, in declaration
 * order, and passes the results to newInstance, which invokes the view model constructor. create
 * is a static alternative to the constructor and takes the same parameters.
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader;
import com.solnevan.talent.domain.common.qualification.repository.UserQualificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserQualificationViewModel_Factory implements Factory<UserQualificationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserQualificationRepository> repoProvider;

  private final Provider<CommunityRepository> communityRepoProvider;

  private final Provider<ManagedMediaUploader> mediaUploaderProvider;

  public UserQualificationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<UserQualificationRepository> repoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.communityRepoProvider = communityRepoProvider;
    this.mediaUploaderProvider = mediaUploaderProvider;
  }

  @Override
  public UserQualificationViewModel get() {
    // Providers are resolved afresh on every get(), so each call builds a new view model from
    // whatever instances the providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), repoProvider.get(), communityRepoProvider.get(), mediaUploaderProvider.get());
  }

  public static UserQualificationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<UserQualificationRepository> repoProvider,
      Provider<CommunityRepository> communityRepoProvider,
      Provider<ManagedMediaUploader> mediaUploaderProvider) {
    return new UserQualificationViewModel_Factory(savedStateHandleProvider, contextProvider, repoProvider, communityRepoProvider, mediaUploaderProvider);
  }

  /**
   * Static entry point that builds the view model from dependencies the caller has already
   * resolved, with no factory instance needed.
   */
  public static UserQualificationViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, UserQualificationRepository repo, CommunityRepository communityRepo,
      ManagedMediaUploader mediaUploader) {
    return new UserQualificationViewModel(savedStateHandle, context, repo, communityRepo, mediaUploader);
  }
}
