/*
 * Registers InterviewViewModel with Hilt through two map contributions under the same lazy class
 * key. BindsModule maps the key to the injected view model typed as ViewModel, and KeyModule maps
 * it to true in the key set. Both use InterviewViewModel.class as the key, so renaming the view
 * model means updating both.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InterviewViewModel_HiltModules {
  private InterviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(InterviewViewModel.class)
    public abstract ViewModel binds(InterviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(InterviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
