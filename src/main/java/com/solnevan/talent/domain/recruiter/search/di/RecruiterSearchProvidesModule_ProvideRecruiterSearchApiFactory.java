/*
 * Supplies a RecruiterSearchApi to the dependency graph. It takes a Retrofit instance from the
 * held provider and passes it to RecruiterSearchProvidesModule.INSTANCE.provideRecruiterSearchApi.
 * get() repeats this on every call. The static provideRecruiterSearchApi does the same step
 * without a factory object.
 */
package com.solnevan.talent.domain.recruiter.search.di;

import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruiterSearchProvidesModule_ProvideRecruiterSearchApiFactory implements Factory<RecruiterSearchApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterSearchProvidesModule_ProvideRecruiterSearchApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterSearchApi get() {
    return provideRecruiterSearchApi(retrofitProvider.get());
  }

  public static RecruiterSearchProvidesModule_ProvideRecruiterSearchApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterSearchProvidesModule_ProvideRecruiterSearchApiFactory(retrofitProvider);
  }

  public static RecruiterSearchApi provideRecruiterSearchApi(Retrofit retrofit) {
    // A null returned by the module method fails here with an exception, so no caller ever
    // receives a null API.
    return Preconditions.checkNotNullFromProvides(RecruiterSearchProvidesModule.INSTANCE.provideRecruiterSearchApi(retrofit));
  }
}
