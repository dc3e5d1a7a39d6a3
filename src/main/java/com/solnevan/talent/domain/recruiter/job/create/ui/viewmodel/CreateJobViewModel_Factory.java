/*
 * Assembles CreateJobViewModel for Dagger from three providers: the job-creation repository, the
 * common repository and a SavedStateHandle. get() resolves all three in that order and hands them
 * to newInstance, which forwards them to the constructor. create() and the public constructor only
 * store the providers; nothing is resolved until get().
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solnevan.talent.domain.common.repository.CommonRepository;
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateJobViewModel_Factory implements Factory<CreateJobViewModel> {
    private final Provider<CreateJobRepository> repoProvider;

    private final Provider<CommonRepository> commonRepoProvider;

    private final Provider<SavedStateHandle> savedStateHandleProvider;

    public CreateJobViewModel_Factory(Provider<CreateJobRepository> repoProvider,
                                      Provider<CommonRepository> commonRepoProvider,
                                      Provider<SavedStateHandle> savedStateHandleProvider) {
        this.repoProvider = repoProvider;
        this.commonRepoProvider = commonRepoProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
    }

    @Override
    public CreateJobViewModel get() {
        // Each get() calls every provider once and builds a new view model. An exception from any
        // provider aborts construction before the constructor runs.
        return newInstance(repoProvider.get(), commonRepoProvider.get(), savedStateHandleProvider.get());
    }

    public static CreateJobViewModel_Factory create(Provider<CreateJobRepository> repoProvider,
                                                    Provider<CommonRepository> commonRepoProvider,
                                                    Provider<SavedStateHandle> savedStateHandleProvider) {
        return new CreateJobViewModel_Factory(repoProvider, commonRepoProvider, savedStateHandleProvider);
    }

    /**
     * The parameter order must match the view model constructor: repository, then common
     * repository, then saved state.
     */
    public static CreateJobViewModel newInstance(CreateJobRepository repo, CommonRepository commonRepo,
                                                 SavedStateHandle savedStateHandle) {
        return new CreateJobViewModel(repo, commonRepo, savedStateHandle);
    }
}
