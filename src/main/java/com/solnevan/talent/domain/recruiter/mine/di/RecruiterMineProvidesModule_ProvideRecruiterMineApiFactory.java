/*
 * Adapts RecruiterMineProvidesModule.provideRecruiterMineApi to a Dagger Factory. get() pulls a
 * Retrofit instance from the stored provider and passes it to the static provideRecruiterMineApi,
 * which calls the module through its INSTANCE field.
 */
package com.solnevan.talent.domain.recruiter.mine.di;

import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecruiterMineProvidesModule_ProvideRecruiterMineApiFactory implements Factory<RecruiterMineApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterMineProvidesModule_ProvideRecruiterMineApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterMineApi get() {
    // The module method runs on every get(), so any reuse of the API object comes from how this
    // factory is wrapped.
    return provideRecruiterMineApi(retrofitProvider.get());
  }

  public static RecruiterMineProvidesModule_ProvideRecruiterMineApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterMineProvidesModule_ProvideRecruiterMineApiFactory(retrofitProvider);
  }

  public static RecruiterMineApi provideRecruiterMineApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so the failure shows here
    // instead of in a consumer.
    return Preconditions.checkNotNullFromProvides(RecruiterMineProvidesModule.INSTANCE.provideRecruiterMineApi(retrofit));
  }
}
