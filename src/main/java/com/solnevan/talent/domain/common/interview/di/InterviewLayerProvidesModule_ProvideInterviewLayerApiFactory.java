/*
 * Provides InterviewLayerApi by taking a Retrofit from the held provider and handing it to
 * InterviewLayerProvidesModule's provide method.
 */
package com.solnevan.talent.domain.common.interview.di;

import com.solnevan.talent.domain.common.interview.repository.InterviewLayerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class InterviewLayerProvidesModule_ProvideInterviewLayerApiFactory implements Factory<InterviewLayerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public InterviewLayerProvidesModule_ProvideInterviewLayerApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InterviewLayerApi get() {
    // Each get fetches Retrofit and calls the module again; no result is cached in this factory.
    return provideInterviewLayerApi(retrofitProvider.get());
  }

  public static InterviewLayerProvidesModule_ProvideInterviewLayerApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new InterviewLayerProvidesModule_ProvideInterviewLayerApiFactory(retrofitProvider);
  }

  public static InterviewLayerApi provideInterviewLayerApi(Retrofit retrofit) {
    // The module's result may not be null: checkNotNullFromProvides throws a NullPointerException
    // instead of letting null reach consumers of the API.
    return Preconditions.checkNotNullFromProvides(InterviewLayerProvidesModule.INSTANCE.provideInterviewLayerApi(retrofit));
  }
}
