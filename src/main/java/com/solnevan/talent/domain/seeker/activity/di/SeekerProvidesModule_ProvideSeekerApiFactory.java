/*
 * Supplies a SeekerApi by passing the Retrofit instance from the held provider to
 * SeekerProvidesModule.INSTANCE.provideSeekerApi. get() does this on every call. The static
 * provideSeekerApi performs the same step when a Retrofit is already at hand.
 */
package com.solnevan.talent.domain.seeker.activity.di;

import com.solnevan.talent.domain.seeker.activity.repository.SeekerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SeekerProvidesModule_ProvideSeekerApiFactory implements Factory<SeekerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SeekerProvidesModule_ProvideSeekerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SeekerApi get() {
    return provideSeekerApi(retrofitProvider.get());
  }

  public static SeekerProvidesModule_ProvideSeekerApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SeekerProvidesModule_ProvideSeekerApiFactory(retrofitProvider);
  }

  public static SeekerApi provideSeekerApi(Retrofit retrofit) {
    // If the module method returns null, this check throws instead of passing null on.
    return Preconditions.checkNotNullFromProvides(SeekerProvidesModule.INSTANCE.provideSeekerApi(retrofit));
  }
}
