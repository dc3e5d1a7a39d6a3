/*
 * Registers RecruiterRegisterViewModel for Hilt's ViewModel lookup through two Dagger modules that
 * share one lazy class key. BindsModule maps that key to the ViewModel binding, and KeyModule maps
 * the same key to true in the key set.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecruiterRegisterViewModel_HiltModules {
  /**
   * The outer class only groups the two modules and is never instantiated.
   */
  private RecruiterRegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(RecruiterRegisterViewModel.class)
    public abstract ViewModel binds(RecruiterRegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(RecruiterRegisterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
