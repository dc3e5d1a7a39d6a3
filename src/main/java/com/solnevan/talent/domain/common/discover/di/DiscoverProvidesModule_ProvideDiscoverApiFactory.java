/*
 * Supplies DiscoverApi instances by passing a Retrofit object from the injected provider to
 * DiscoverProvidesModule.INSTANCE.provideDiscoverApi. Each get call repeats both the provider
 * lookup and the module call, since nothing is cached here.
 */
package com.solnevan.talent.domain.common.discover.di;

import com.solnevan.talent.domain.common.discover.repository.DiscoverApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DiscoverProvidesModule_ProvideDiscoverApiFactory implements Factory<DiscoverApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DiscoverProvidesModule_ProvideDiscoverApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiscoverApi get() {
    return provideDiscoverApi(retrofitProvider.get());
  }

  public static DiscoverProvidesModule_ProvideDiscoverApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DiscoverProvidesModule_ProvideDiscoverApiFactory(retrofitProvider);
  }

  public static DiscoverApi provideDiscoverApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so no null DiscoverApi escapes
    // to the caller.
    return Preconditions.checkNotNullFromProvides(DiscoverProvidesModule.INSTANCE.provideDiscoverApi(retrofit));
  }
}
