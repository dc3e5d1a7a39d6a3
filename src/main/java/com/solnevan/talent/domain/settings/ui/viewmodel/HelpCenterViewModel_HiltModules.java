/*
 * Registers HelpCenterViewModel with Hilt's ViewModel maps. KeyModule adds the class to the key
 * set marking Hilt ViewModels, and BindsModule maps the same class key to the instance, typed as
 * ViewModel.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HelpCenterViewModel_HiltModules {
  private HelpCenterViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(HelpCenterViewModel.class)
    public static boolean provide() {
      // The boolean is a placeholder; only the key entry is used.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding makes the HelpCenterViewModel from its own factory the map value, unchanged.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(HelpCenterViewModel.class)
    public abstract ViewModel binds(HelpCenterViewModel vm);
  }
}
