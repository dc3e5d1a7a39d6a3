/*
 * Registers RecruiterProfileEditViewModel in Hilt's view model maps through two Dagger modules
 * keyed lazily by its class. BindsModule maps the class key to the instance, and KeyModule adds a
 * true flag under that same key to the key set.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecruiterProfileEditViewModel_HiltModules {
  private RecruiterProfileEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(RecruiterProfileEditViewModel.class)
    public abstract ViewModel binds(RecruiterProfileEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(RecruiterProfileEditViewModel.class)
    public static boolean provide() {
      // A marker value, since the key is what matters.
      return true;
    }
  }
}
