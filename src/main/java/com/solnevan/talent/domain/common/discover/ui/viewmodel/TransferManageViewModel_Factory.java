/*
 * Builds TransferManageViewModel around a TransferManageRepository from the stored provider. Each
 * get call fetches the repository again and constructs a new view model, caching nothing.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

import com.solnevan.talent.domain.common.discover.repository.TransferManageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransferManageViewModel_Factory implements Factory<TransferManageViewModel> {
  private final Provider<TransferManageRepository> repoProvider;

  public TransferManageViewModel_Factory(Provider<TransferManageRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TransferManageViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static TransferManageViewModel_Factory create(
      Provider<TransferManageRepository> repoProvider) {
    return new TransferManageViewModel_Factory(repoProvider);
  }

  /**
   * Static route for callers that already hold the repository, and it calls the constructor with
   * no extra checks.
   */
  public static TransferManageViewModel newInstance(TransferManageRepository repo) {
    return new TransferManageViewModel(repo);
  }
}
