/*
 * String form of the BindsModule map key, the fully qualified name of SkillTagSelectViewModel.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

public final class SkillTagSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.SkillTagSelectViewModel";

    static SkillTagSelectViewModel keepFieldType;
}
