/*
 * Supplies TransferApi instances from the same DiscoverProvidesModule that yields DiscoverApi,
 * giving it a Retrofit object taken from the injected provider. Each get call repeats the lookup
 * and the module call, without caching.
 */
package com.solnevan.talent.domain.common.discover.di;

import com.solnevan.talent.domain.common.discover.repository.TransferApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DiscoverProvidesModule_ProvideTransferApiFactory implements Factory<TransferApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DiscoverProvidesModule_ProvideTransferApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransferApi get() {
    return provideTransferApi(retrofitProvider.get());
  }

  public static DiscoverProvidesModule_ProvideTransferApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DiscoverProvidesModule_ProvideTransferApiFactory(retrofitProvider);
  }

  public static TransferApi provideTransferApi(Retrofit retrofit) {
    // A null result from provideTransferApi throws here instead of being returned to whoever asked
    // for the API.
    return Preconditions.checkNotNullFromProvides(DiscoverProvidesModule.INSTANCE.provideTransferApi(retrofit));
  }
}
