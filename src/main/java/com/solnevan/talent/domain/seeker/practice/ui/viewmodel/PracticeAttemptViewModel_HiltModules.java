/*
 * Registers PracticeAttemptViewModel with Hilt's view model maps through two Dagger modules that
 * use the same lazy class key. BindsModule maps the key to the view model as a ViewModel.
 * KeyModule maps the key to true in the key set. The outer class only groups the two modules, and
 * its private constructor blocks instantiation.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PracticeAttemptViewModel_HiltModules {
  private PracticeAttemptViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PracticeAttemptViewModel.class)
    public abstract ViewModel binds(PracticeAttemptViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PracticeAttemptViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
