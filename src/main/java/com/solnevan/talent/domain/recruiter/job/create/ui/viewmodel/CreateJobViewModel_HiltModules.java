/*
 * Registers CreateJobViewModel with Hilt through two contributions keyed by
 * CreateJobViewModel.class. BindsModule places the injected instance into the HiltViewModelMap as
 * a plain ViewModel, and KeyModule adds a true entry to the matching key set.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateJobViewModel_HiltModules {
    /**
     * Private constructors here and in both nested modules keep these holders from being
     * instantiated directly.
     */
    private CreateJobViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        @LazyClassKey(CreateJobViewModel.class)
        public abstract ViewModel binds(CreateJobViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        @LazyClassKey(CreateJobViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
