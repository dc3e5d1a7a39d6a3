/*
 * Builds TransferManageRepository objects around a TransferApi from the stored provider, and each
 * get call fetches the API again and constructs a new repository.
 */
package com.solnevan.talent.domain.common.discover.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransferManageRepository_Factory implements Factory<TransferManageRepository> {
  private final Provider<TransferApi> apiProvider;

  public TransferManageRepository_Factory(Provider<TransferApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TransferManageRepository get() {
    return newInstance(apiProvider.get());
  }

  public static TransferManageRepository_Factory create(Provider<TransferApi> apiProvider) {
    return new TransferManageRepository_Factory(apiProvider);
  }

  /**
   * Bypasses the provider for callers that already have a TransferApi in hand.
   */
  public static TransferManageRepository newInstance(TransferApi api) {
    return new TransferManageRepository(api);
  }
}
