/*
 * Builds SkillTagSelectViewModel for Dagger from a single dependency, the common repository. get()
 * resolves it from its provider and passes it to the constructor through newInstance.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

import com.solnevan.talent.domain.common.repository.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SkillTagSelectViewModel_Factory implements Factory<SkillTagSelectViewModel> {
    private final Provider<CommonRepository> commonRepoProvider;

    public SkillTagSelectViewModel_Factory(Provider<CommonRepository> commonRepoProvider) {
        this.commonRepoProvider = commonRepoProvider;
    }

    @Override
    public SkillTagSelectViewModel get() {
        return newInstance(commonRepoProvider.get());
    }

    public static SkillTagSelectViewModel_Factory create(
            Provider<CommonRepository> commonRepoProvider) {
        return new SkillTagSelectViewModel_Factory(commonRepoProvider);
    }

    /**
     * Unlike CreateJobViewModel, this view model takes no job-creation repository and no
     * SavedStateHandle.
     */
    public static SkillTagSelectViewModel newInstance(CommonRepository commonRepo) {
        return new SkillTagSelectViewModel(commonRepo);
    }
}
