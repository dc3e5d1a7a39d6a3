/*
 * Registers SeekerInterviewViewModel with Hilt through two Dagger modules that share one lazy
 * class key. BindsModule puts the view model into the HiltViewModelMap as a ViewModel, and
 * KeyModule adds a boolean entry under the same key to the KeySet map.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeekerInterviewViewModel_HiltModules {
  private SeekerInterviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SeekerInterviewViewModel.class)
    public abstract ViewModel binds(SeekerInterviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SeekerInterviewViewModel.class)
    public static boolean provide() {
      // The value is a constant; the key set is built from which keys are present, not from what
      // they map to.
      return true;
    }
  }
}
