/*
 * Supplies a RecruiterResumeApi by passing a Retrofit instance from its provider to the singleton
 * module's provideRecruiterResumeApi. get() resolves Retrofit on every call and keeps nothing, so
 * any reuse of the API depends on how this factory is wrapped.
 */
package com.solnevan.talent.domain.recruiter.resume.di;

import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruiterResumeProvidesModule_ProvideRecruiterResumeApiFactory implements Factory<RecruiterResumeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterResumeProvidesModule_ProvideRecruiterResumeApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterResumeApi get() {
    return provideRecruiterResumeApi(retrofitProvider.get());
  }

  public static RecruiterResumeProvidesModule_ProvideRecruiterResumeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterResumeProvidesModule_ProvideRecruiterResumeApiFactory(retrofitProvider);
  }

  public static RecruiterResumeApi provideRecruiterResumeApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails at
    // injection time instead of later, at first use.
    return Preconditions.checkNotNullFromProvides(RecruiterResumeProvidesModule.INSTANCE.provideRecruiterResumeApi(retrofit));
  }
}
