/*
 * Registers CompanySearchViewModel with Hilt through two Dagger modules keyed by the same lazy
 * class key. BindsModule binds it into the HiltViewModelMap as a ViewModel, and KeyModule adds a
 * boolean entry for it to the KeySet map.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanySearchViewModel_HiltModules {
  private CompanySearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CompanySearchViewModel.class)
    public abstract ViewModel binds(CompanySearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CompanySearchViewModel.class)
    public static boolean provide() {
      // The value is fixed; the key set is determined by which keys exist.
      return true;
    }
  }
}
