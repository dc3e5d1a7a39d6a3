/*
 * Creates PostDetailViewModel objects for injection from a SavedStateHandle provider and a
 * CommunityRepository provider, passing both values to the constructor.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.community.repository.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostDetailViewModel_Factory implements Factory<PostDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CommunityRepository> repoProvider;

  public PostDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CommunityRepository> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PostDetailViewModel get() {
    // Pulls the SavedStateHandle first and then the repository on every call; nothing is cached,
    // so each view model receives whatever handle the provider yields at that moment.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static PostDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CommunityRepository> repoProvider) {
    return new PostDetailViewModel_Factory(savedStateHandleProvider, repoProvider);
  }

  /**
   * Builds the view model from a handle and a repository the caller already has, in the
   * constructor's order, skipping both providers.
   */
  public static PostDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      CommunityRepository repo) {
    return new PostDetailViewModel(savedStateHandle, repo);
  }
}
