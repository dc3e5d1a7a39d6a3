/*
 * Supplies RecruiterHomeApi by taking the Retrofit instance from its provider and passing it to
 * RecruiterHomeProvidesModule's provideRecruiterHomeApi. Each get repeats that call, and no API
 * instance is kept here.
 */
package com.solnevan.talent.domain.recruiter.home.di;

import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruiterHomeProvidesModule_ProvideRecruiterHomeApiFactory implements Factory<RecruiterHomeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterHomeProvidesModule_ProvideRecruiterHomeApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterHomeApi get() {
    return provideRecruiterHomeApi(retrofitProvider.get());
  }

  public static RecruiterHomeProvidesModule_ProvideRecruiterHomeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterHomeProvidesModule_ProvideRecruiterHomeApiFactory(retrofitProvider);
  }

  public static RecruiterHomeApi provideRecruiterHomeApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null API fails here
    // instead of at its first later use.
    return Preconditions.checkNotNullFromProvides(RecruiterHomeProvidesModule.INSTANCE.provideRecruiterHomeApi(retrofit));
  }
}
