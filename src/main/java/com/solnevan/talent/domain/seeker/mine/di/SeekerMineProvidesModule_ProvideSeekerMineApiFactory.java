/*
 * Supplies the SeekerMineApi binding. Each get() call takes a Retrofit from the held provider and
 * passes it to the static provideSeekerMineApi. That method delegates to the
 * SeekerMineProvidesModule singleton and rejects a null result.
 */
package com.solnevan.talent.domain.seeker.mine.di;

import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SeekerMineProvidesModule_ProvideSeekerMineApiFactory implements Factory<SeekerMineApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SeekerMineProvidesModule_ProvideSeekerMineApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SeekerMineApi get() {
    return provideSeekerMineApi(retrofitProvider.get());
  }

  public static SeekerMineProvidesModule_ProvideSeekerMineApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SeekerMineProvidesModule_ProvideSeekerMineApiFactory(retrofitProvider);
  }

  public static SeekerMineApi provideSeekerMineApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null API never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(SeekerMineProvidesModule.INSTANCE.provideSeekerMineApi(retrofit));
  }
}
