/*
 * Registers UserQualificationViewModel with Hilt's view model maps. BindsModule binds the class
 * into the HiltViewModelMap as a ViewModel, and KeyModule adds an entry under the same lazy class
 * key to the key set.
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserQualificationViewModel_HiltModules {
  private UserQualificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(UserQualificationViewModel.class)
    public abstract ViewModel binds(UserQualificationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(UserQualificationViewModel.class)
    public static boolean provide() {
      // The value is constant; the entry exists so that the class key appears in the
      // HiltViewModelMap.KeySet map.
      return true;
    }
  }
}
