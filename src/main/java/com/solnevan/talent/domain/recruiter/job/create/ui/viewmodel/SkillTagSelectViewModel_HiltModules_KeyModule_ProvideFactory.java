/*
 * Supplies the key-set value for SkillTagSelectViewModel: get() boxes the true that
 * KeyModule.provide() returns and needs no dependencies.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

import dagger.internal.Factory;

public final class SkillTagSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static SkillTagSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return SkillTagSelectViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * The JVM initializes this holder on the first create() call, which gives one shared factory
     * without explicit locking.
     */
    private static final class InstanceHolder {
        static final SkillTagSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkillTagSelectViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
