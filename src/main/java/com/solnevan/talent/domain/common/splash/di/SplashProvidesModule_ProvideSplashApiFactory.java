/*
 * Supplies a SplashApi by passing the Retrofit instance from the injected provider to
 * SplashProvidesModule.INSTANCE.provideSplashApi. Each get call resolves Retrofit and calls the
 * module again; no instance is kept here.
 */
package com.solnevan.talent.domain.common.splash.di;

import com.solnevan.talent.domain.common.splash.repository.SplashApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SplashProvidesModule_ProvideSplashApiFactory implements Factory<SplashApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SplashProvidesModule_ProvideSplashApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SplashApi get() {
    return provideSplashApi(retrofitProvider.get());
  }

  public static SplashProvidesModule_ProvideSplashApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SplashProvidesModule_ProvideSplashApiFactory(retrofitProvider);
  }

  public static SplashApi provideSplashApi(Retrofit retrofit) {
    // A null result from the module fails here instead of being handed to a SplashApi consumer.
    return Preconditions.checkNotNullFromProvides(SplashProvidesModule.INSTANCE.provideSplashApi(retrofit));
  }
}
