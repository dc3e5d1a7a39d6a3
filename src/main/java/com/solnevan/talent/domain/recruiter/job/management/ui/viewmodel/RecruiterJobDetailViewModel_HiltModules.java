/*
 * Registers RecruiterJobDetailViewModel with Hilt's view-model lookup under its class key.
 * KeyModule adds the key to the key set, and BindsModule maps that key to the instance.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecruiterJobDetailViewModel_HiltModules {
  private RecruiterJobDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(RecruiterJobDetailViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the set matters, so the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the detail view model to the ViewModel type under its class key.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(RecruiterJobDetailViewModel.class)
    public abstract ViewModel binds(RecruiterJobDetailViewModel vm);
  }
}
