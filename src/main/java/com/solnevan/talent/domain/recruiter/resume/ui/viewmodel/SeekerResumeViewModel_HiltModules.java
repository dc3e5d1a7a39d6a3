/*
 * Registers SeekerResumeViewModel in Hilt's view-model map through two Dagger modules keyed by its
 * class. BindsModule maps that class to the bound ViewModel instance, and KeyModule adds a true
 * entry under the same key to the key set.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeekerResumeViewModel_HiltModules {
  private SeekerResumeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SeekerResumeViewModel.class)
    public abstract ViewModel binds(SeekerResumeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SeekerResumeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
