/*
 * Builds TransferDetailViewModel from a SavedStateHandle, the discover repository and the
 * TokenManager. The constructor only keeps the providers. get resolves all three on every call, in
 * field order, and passes them to newInstance, so each call produces a separate view model.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.core.storage.TokenManager;
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransferDetailViewModel_Factory implements Factory<TransferDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DiscoverRepository> repoProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public TransferDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DiscoverRepository> repoProvider, Provider<TokenManager> tokenManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public TransferDetailViewModel get() {
    // The three argument types differ, so reordering them breaks compilation instead of miswiring,
    // and newInstance passes them on in the same order to the TransferDetailViewModel constructor.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), tokenManagerProvider.get());
  }

  public static TransferDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DiscoverRepository> repoProvider, Provider<TokenManager> tokenManagerProvider) {
    return new TransferDetailViewModel_Factory(savedStateHandleProvider, repoProvider, tokenManagerProvider);
  }

  /**
   * Direct construction when all three dependencies are already available, with no provider calls
   * or checks here.
   */
  public static TransferDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      DiscoverRepository repo, TokenManager tokenManager) {
    return new TransferDetailViewModel(savedStateHandle, repo, tokenManager);
  }
}
