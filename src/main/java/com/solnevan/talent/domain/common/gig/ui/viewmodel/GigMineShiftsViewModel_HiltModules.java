/*
 * Holds two Dagger modules for GigMineShiftsViewModel: BindsModule places the instance in the Hilt
 * view-model map as a ViewModel under a lazy class key, while KeyModule marks that key as present
 * with the value true.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigMineShiftsViewModel_HiltModules {
  private GigMineShiftsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigMineShiftsViewModel.class)
    public abstract ViewModel binds(GigMineShiftsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigMineShiftsViewModel.class)
    public static boolean provide() {
      // Constant value; only the class key differs between such entries.
      return true;
    }
  }
}
