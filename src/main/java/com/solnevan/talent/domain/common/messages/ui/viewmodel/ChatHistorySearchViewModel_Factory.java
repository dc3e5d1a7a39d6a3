/*
 * Supplies ChatHistorySearchViewModel from three providers: the IM provider, the connection
 * supervisor and a SavedStateHandle. get() reads each provider once, in field order, and passes
 * the values to newInstance(). newInstance() calls the constructor with the values in that same
 * order.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.im.AppIMProvider;
import com.solnevan.talent.core.im.ImConnectionSupervisor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatHistorySearchViewModel_Factory implements Factory<ChatHistorySearchViewModel> {
  private final Provider<AppIMProvider> imManagerProvider;

  private final Provider<ImConnectionSupervisor> imConnectionSupervisorProvider;

  /**
   * The SavedStateHandle comes from a provider like the other dependencies. Each view model
   * receives whichever handle that provider returns during its own get() call.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatHistorySearchViewModel_Factory(Provider<AppIMProvider> imManagerProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.imManagerProvider = imManagerProvider;
    this.imConnectionSupervisorProvider = imConnectionSupervisorProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatHistorySearchViewModel get() {
    // Produces a new view model on every call. If a provider throws, no view model is built.
    return newInstance(imManagerProvider.get(), imConnectionSupervisorProvider.get(), savedStateHandleProvider.get());
  }

  public static ChatHistorySearchViewModel_Factory create(
      Provider<AppIMProvider> imManagerProvider,
      Provider<ImConnectionSupervisor> imConnectionSupervisorProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatHistorySearchViewModel_Factory(imManagerProvider, imConnectionSupervisorProvider, savedStateHandleProvider);
  }

  /**
   * Static entry for building the view model from values already at hand. The parameter order must
   * match the constructor's.
   */
  public static ChatHistorySearchViewModel newInstance(AppIMProvider imManager,
      ImConnectionSupervisor imConnectionSupervisor, SavedStateHandle savedStateHandle) {
    return new ChatHistorySearchViewModel(imManager, imConnectionSupervisor, savedStateHandle);
  }
}
