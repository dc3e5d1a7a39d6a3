/*
 * Registers BlockedCompaniesViewModel under its class as a lazy map key. BindsModule maps that key
 * to the instance as a ViewModel. KeyModule puts the same key, with value true, into the key set.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlockedCompaniesViewModel_HiltModules {
  /**
   * Empty private constructor; the outer class only holds the nested modules.
   */
  private BlockedCompaniesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding only: the concrete view model is handed out as a ViewModel without extra code.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(BlockedCompaniesViewModel.class)
    public abstract ViewModel binds(BlockedCompaniesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the entry only serves to add the class key to the key set.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(BlockedCompaniesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
