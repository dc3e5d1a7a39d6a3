/*
 * Makes SeekerPendingInterviewViewModel known to Hilt through two Dagger modules keyed by its
 * class. BindsModule maps the class to the instance as a ViewModel in the HiltViewModelMap, and
 * KeyModule records the same key in the KeySet map with a boolean value.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeekerPendingInterviewViewModel_HiltModules {
  private SeekerPendingInterviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SeekerPendingInterviewViewModel.class)
    public abstract ViewModel binds(SeekerPendingInterviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SeekerPendingInterviewViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the set carries meaning here, so the value is fixed at true.
      return true;
    }
  }
}
