/*
 * Supplies the SeekerJobStatusApi binding. get() takes a Retrofit from its provider and passes it
 * to provideSeekerJobStatusApi on the module's singleton instance. That result is checked for null
 * before it is returned.
 */
package com.solnevan.talent.domain.seeker.status.di;

import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SeekerJobStatusProvidesModule_ProvideSeekerJobStatusApiFactory implements Factory<SeekerJobStatusApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SeekerJobStatusProvidesModule_ProvideSeekerJobStatusApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SeekerJobStatusApi get() {
    // A new Retrofit lookup happens on every call; this factory caches nothing itself.
    return provideSeekerJobStatusApi(retrofitProvider.get());
  }

  public static SeekerJobStatusProvidesModule_ProvideSeekerJobStatusApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SeekerJobStatusProvidesModule_ProvideSeekerJobStatusApiFactory(retrofitProvider);
  }

  public static SeekerJobStatusApi provideSeekerJobStatusApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails at
    // injection time, not later at first use.
    return Preconditions.checkNotNullFromProvides(SeekerJobStatusProvidesModule.INSTANCE.provideSeekerJobStatusApi(retrofit));
  }
}
