/*
 * Creates CreateJobRepositoryImpl for Dagger. On every get() it resolves the API from its provider
 * and passes it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.recruiter.job.create.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateJobRepositoryImpl_Factory implements Factory<CreateJobRepositoryImpl> {
    private final Provider<CreateJobApi> apiProvider;

    public CreateJobRepositoryImpl_Factory(Provider<CreateJobApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreateJobRepositoryImpl get() {
        return newInstance(apiProvider.get());
    }

    public static CreateJobRepositoryImpl_Factory create(Provider<CreateJobApi> apiProvider) {
        return new CreateJobRepositoryImpl_Factory(apiProvider);
    }

    /**
     * This static entry point skips the provider, for callers that already hold an API instance.
     */
    public static CreateJobRepositoryImpl newInstance(CreateJobApi api) {
        return new CreateJobRepositoryImpl(api);
    }
}
