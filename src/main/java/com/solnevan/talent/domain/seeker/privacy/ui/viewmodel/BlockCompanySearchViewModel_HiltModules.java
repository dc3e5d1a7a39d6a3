/*
 * Registers BlockCompanySearchViewModel in two maps, both keyed lazily by its class. BindsModule
 * maps that key to the view model itself, typed as ViewModel. KeyModule maps the same key to true
 * in the key set.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlockCompanySearchViewModel_HiltModules {
  /**
   * Private and empty; the class only groups the two nested modules and is never instantiated.
   */
  private BlockCompanySearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds no construction logic; the injected view model is simply exposed under its ViewModel
     * supertype.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(BlockCompanySearchViewModel.class)
    public abstract ViewModel binds(BlockCompanySearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true; the entry exists so the key appears in the key set.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(BlockCompanySearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
