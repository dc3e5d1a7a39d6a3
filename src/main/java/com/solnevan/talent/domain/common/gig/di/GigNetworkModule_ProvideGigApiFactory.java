/*
 * Builds the GigApi binding: get() pulls a Retrofit from its provider and hands it to
 * GigNetworkModule.INSTANCE.provideGigApi, rejecting a null result.
 */
package com.solnevan.talent.domain.common.gig.di;

import com.solnevan.talent.domain.common.gig.repository.GigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class GigNetworkModule_ProvideGigApiFactory implements Factory<GigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public GigNetworkModule_ProvideGigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GigApi get() {
    // The Retrofit provider is queried on every get(); whether the same Retrofit comes back
    // depends on that provider.
    return provideGigApi(retrofitProvider.get());
  }

  public static GigNetworkModule_ProvideGigApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new GigNetworkModule_ProvideGigApiFactory(retrofitProvider);
  }

  public static GigApi provideGigApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws instead of letting a null GigApi enter the graph.
    return Preconditions.checkNotNullFromProvides(GigNetworkModule.INSTANCE.provideGigApi(retrofit));
  }
}
