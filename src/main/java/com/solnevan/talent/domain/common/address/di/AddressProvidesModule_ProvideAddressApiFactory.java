/*
 * Turns a Retrofit instance into an AddressApi for Dagger. get() reads Retrofit from its provider
 * and passes it to the static provideAddressApi, which hands the work to AddressProvidesModule.
 */
package com.solnevan.talent.domain.common.address.di;

import com.solnevan.talent.domain.common.address.repository.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AddressProvidesModule_ProvideAddressApiFactory implements Factory<AddressApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AddressProvidesModule_ProvideAddressApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return provideAddressApi(retrofitProvider.get());
  }

  public static AddressProvidesModule_ProvideAddressApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AddressProvidesModule_ProvideAddressApiFactory(retrofitProvider);
  }

  public static AddressApi provideAddressApi(Retrofit retrofit) {
    // AddressProvidesModule.INSTANCE is one shared module object. checkNotNullFromProvides throws
    // if the module returns null, so a null AddressApi never enters the graph.
    return Preconditions.checkNotNullFromProvides(AddressProvidesModule.INSTANCE.provideAddressApi(retrofit));
  }
}
