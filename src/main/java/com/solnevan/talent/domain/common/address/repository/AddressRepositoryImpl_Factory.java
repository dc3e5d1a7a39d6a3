/*
 * Builds AddressRepositoryImpl for Dagger by taking an AddressApi from the stored provider and
 * passing it to the repository constructor.
 */
package com.solnevan.talent.domain.common.address.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressRepositoryImpl_Factory implements Factory<AddressRepositoryImpl> {
  private final Provider<AddressApi> apiProvider;

  public AddressRepositoryImpl_Factory(Provider<AddressApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AddressRepositoryImpl get() {
    // The AddressApi is fetched again on every call, so whether it is shared depends on that
    // provider's scope.
    return newInstance(apiProvider.get());
  }

  public static AddressRepositoryImpl_Factory create(Provider<AddressApi> apiProvider) {
    return new AddressRepositoryImpl_Factory(apiProvider);
  }

  public static AddressRepositoryImpl newInstance(AddressApi api) {
    return new AddressRepositoryImpl(api);
  }
}
