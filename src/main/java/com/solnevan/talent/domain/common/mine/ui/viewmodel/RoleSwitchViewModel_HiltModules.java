/*
 * Registers RoleSwitchViewModel with Hilt's view-model maps through two modules. BindsModule maps
 * the RoleSwitchViewModel class key to its constructing binding. KeyModule adds a constant true
 * under the same class key to the key set.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoleSwitchViewModel_HiltModules {
  private RoleSwitchViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(RoleSwitchViewModel.class)
    public abstract ViewModel binds(RoleSwitchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(RoleSwitchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
