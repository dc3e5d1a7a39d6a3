/*
 * Pairs two Dagger modules for GigHallViewModel: BindsModule maps the instance as a ViewModel
 * under its lazy class key, and KeyModule registers that key with value true in the key set.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigHallViewModel_HiltModules {
  private GigHallViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigHallViewModel.class)
    public abstract ViewModel binds(GigHallViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigHallViewModel.class)
    public static boolean provide() {
      // The returned value is constant; the entry's class key is what distinguishes it.
      return true;
    }
  }
}
