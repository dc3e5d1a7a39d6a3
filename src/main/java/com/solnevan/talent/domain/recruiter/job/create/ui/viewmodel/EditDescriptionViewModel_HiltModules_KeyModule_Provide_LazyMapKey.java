/*
 * Name string for the KeyModule key-set entry of EditDescriptionViewModel, equal to the
 * BindsModule holder's value.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

public final class EditDescriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.EditDescriptionViewModel";

    static EditDescriptionViewModel keepFieldType;
}
