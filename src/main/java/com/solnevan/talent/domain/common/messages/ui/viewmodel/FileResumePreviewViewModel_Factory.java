/*
 * Builds FileResumePreviewViewModel instances for Dagger from two stored providers. Each get()
 * fetches a MessagesRepository and a SavedStateHandle and passes them, in that order, to
 * newInstance(). newInstance() calls the constructor, so every call yields a new view model.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.messages.repository.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileResumePreviewViewModel_Factory implements Factory<FileResumePreviewViewModel> {
  private final Provider<MessagesRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FileResumePreviewViewModel_Factory(Provider<MessagesRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FileResumePreviewViewModel get() {
    // Both providers are called on every get(); if either throws, construction stops and the
    // exception leaves get().
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FileResumePreviewViewModel_Factory create(
      Provider<MessagesRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FileResumePreviewViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static FileResumePreviewViewModel newInstance(MessagesRepository repository,
      SavedStateHandle savedStateHandle) {
    return new FileResumePreviewViewModel(repository, savedStateHandle);
  }
}
