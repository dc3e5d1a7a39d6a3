/*
 * Supplies the interview API object to Dagger. The factory holds a Retrofit provider, and on each
 * get() it pulls a Retrofit instance and passes it to the module's shared INSTANCE to build the
 * API. The static create() builds the factory, and provideRecruiterInterviewApi() runs the
 * provision directly without a provider.
 */
package com.solnevan.talent.domain.recruiter.interview.di;

import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruiterInterviewProvidesModule_ProvideRecruiterInterviewApiFactory implements Factory<RecruiterInterviewApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterInterviewProvidesModule_ProvideRecruiterInterviewApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterInterviewApi get() {
    return provideRecruiterInterviewApi(retrofitProvider.get());
  }

  public static RecruiterInterviewProvidesModule_ProvideRecruiterInterviewApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterInterviewProvidesModule_ProvideRecruiterInterviewApiFactory(retrofitProvider);
  }

  public static RecruiterInterviewApi provideRecruiterInterviewApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null API never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(RecruiterInterviewProvidesModule.INSTANCE.provideRecruiterInterviewApi(retrofit));
  }
}
