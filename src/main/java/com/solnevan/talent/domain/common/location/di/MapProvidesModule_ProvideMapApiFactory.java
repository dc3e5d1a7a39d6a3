/*
 * Supplies a MapApi to Dagger by taking a Retrofit from its provider on each get and passing it to
 * the module's provideMapApi. The factory stores no MapApi, so every get runs the module method
 * again.
 */
package com.solnevan.talent.domain.common.location.di;

import com.solnevan.talent.domain.common.location.repository.MapApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MapProvidesModule_ProvideMapApiFactory implements Factory<MapApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MapProvidesModule_ProvideMapApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MapApi get() {
    return provideMapApi(retrofitProvider.get());
  }

  public static MapProvidesModule_ProvideMapApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new MapProvidesModule_ProvideMapApiFactory(retrofitProvider);
  }

  public static MapApi provideMapApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws at once if the module returns null, so a null never reaches
    // code that injects MapApi.
    return Preconditions.checkNotNullFromProvides(MapProvidesModule.INSTANCE.provideMapApi(retrofit));
  }
}
