/*
 * Supplies the job-creation API to Dagger. Each get() takes a Retrofit instance from its provider
 * and passes it to the shared INSTANCE of CreateJobProvidesModule.
 */
package com.solnevan.talent.domain.recruiter.job.create.di;

import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CreateJobProvidesModule_ProvideCreateJobApiFactory implements Factory<CreateJobApi> {
    private final Provider<Retrofit> retrofitProvider;

    public CreateJobProvidesModule_ProvideCreateJobApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CreateJobApi get() {
        return provideCreateJobApi(retrofitProvider.get());
    }

    public static CreateJobProvidesModule_ProvideCreateJobApiFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new CreateJobProvidesModule_ProvideCreateJobApiFactory(retrofitProvider);
    }

    public static CreateJobApi provideCreateJobApi(Retrofit retrofit) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // the failure shows up at provision rather than at later use.
        return Preconditions.checkNotNullFromProvides(CreateJobProvidesModule.INSTANCE.provideCreateJobApi(retrofit));
    }
}
