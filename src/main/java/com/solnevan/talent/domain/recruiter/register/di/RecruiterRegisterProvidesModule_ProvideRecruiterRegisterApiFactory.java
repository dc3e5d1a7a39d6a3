/*
 * Turns a Retrofit instance into a RecruiterRegisterApi by delegating to the provides method on
 * RecruiterRegisterProvidesModule's single INSTANCE. get() pulls Retrofit from its provider on
 * each call and returns whatever API object that module method builds from it.
 */
package com.solnevan.talent.domain.recruiter.register.di;

import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruiterRegisterProvidesModule_ProvideRecruiterRegisterApiFactory implements Factory<RecruiterRegisterApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruiterRegisterProvidesModule_ProvideRecruiterRegisterApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruiterRegisterApi get() {
    return provideRecruiterRegisterApi(retrofitProvider.get());
  }

  public static RecruiterRegisterProvidesModule_ProvideRecruiterRegisterApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruiterRegisterProvidesModule_ProvideRecruiterRegisterApiFactory(retrofitProvider);
  }

  public static RecruiterRegisterApi provideRecruiterRegisterApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // this method never hands a null API to anything that injects it.
    return Preconditions.checkNotNullFromProvides(RecruiterRegisterProvidesModule.INSTANCE.provideRecruiterRegisterApi(retrofit));
  }
}
