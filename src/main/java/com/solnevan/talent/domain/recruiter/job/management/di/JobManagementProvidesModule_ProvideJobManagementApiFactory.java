/*
 * Builds the JobManagementApi for the dependency graph. get() takes a Retrofit from the held
 * provider and passes it to the module's provideJobManagementApi. The static helper then puts that
 * result through a null check, so a null from the module fails at the point of provision and never
 * reaches a consumer.
 */
package com.solnevan.talent.domain.recruiter.job.management.di;

import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class JobManagementProvidesModule_ProvideJobManagementApiFactory implements Factory<JobManagementApi> {
  private final Provider<Retrofit> retrofitProvider;

  public JobManagementProvidesModule_ProvideJobManagementApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JobManagementApi get() {
    // Nothing is cached here, so each get() fetches Retrofit again and calls the module again.
    return provideJobManagementApi(retrofitProvider.get());
  }

  public static JobManagementProvidesModule_ProvideJobManagementApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new JobManagementProvidesModule_ProvideJobManagementApiFactory(retrofitProvider);
  }

  public static JobManagementApi provideJobManagementApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(JobManagementProvidesModule.INSTANCE.provideJobManagementApi(retrofit));
  }
}
