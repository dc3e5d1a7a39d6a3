/*
 * Supplies the PracticeApi binding. get() pulls a Retrofit from the held provider on each call and
 * passes it to the static providePracticeApi. That method delegates to the PracticeNetworkModule
 * singleton.
 */
package com.solnevan.talent.domain.seeker.practice.di;

import com.solnevan.talent.domain.seeker.practice.repository.PracticeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PracticeNetworkModule_ProvidePracticeApiFactory implements Factory<PracticeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PracticeNetworkModule_ProvidePracticeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PracticeApi get() {
    return providePracticeApi(retrofitProvider.get());
  }

  public static PracticeNetworkModule_ProvidePracticeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PracticeNetworkModule_ProvidePracticeApiFactory(retrofitProvider);
  }

  public static PracticeApi providePracticeApi(Retrofit retrofit) {
    // Throws instead of returning when the module method yields null, so injection sites never
    // receive a null PracticeApi.
    return Preconditions.checkNotNullFromProvides(PracticeNetworkModule.INSTANCE.providePracticeApi(retrofit));
  }
}
