/*
 * Registers ClientWebViewModel with Hilt's view-model maps through two Dagger modules, both keyed
 * lazily by the ClientWebViewModel class.
 */
package com.solnevan.talent.domain.common.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientWebViewModel_HiltModules {
  private ClientWebViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds ClientWebViewModel's key to the key set. The value true only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ClientWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected ClientWebViewModel into the view-model map under the same class key, so it
     * can be looked up as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ClientWebViewModel.class)
    public abstract ViewModel binds(ClientWebViewModel vm);
  }
}
