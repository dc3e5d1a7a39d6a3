/*
 * Builds EditDescriptionViewModel for Dagger. It needs only the job-creation repository, which
 * get() fetches from its provider before calling the constructor through newInstance.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditDescriptionViewModel_Factory implements Factory<EditDescriptionViewModel> {
    private final Provider<CreateJobRepository> repoProvider;

    public EditDescriptionViewModel_Factory(Provider<CreateJobRepository> repoProvider) {
        this.repoProvider = repoProvider;
    }

    @Override
    public EditDescriptionViewModel get() {
        // Each call returns a fresh view model, and the provider is asked again every time.
        return newInstance(repoProvider.get());
    }

    public static EditDescriptionViewModel_Factory create(
            Provider<CreateJobRepository> repoProvider) {
        return new EditDescriptionViewModel_Factory(repoProvider);
    }

    public static EditDescriptionViewModel newInstance(CreateJobRepository repo) {
        return new EditDescriptionViewModel(repo);
    }
}
