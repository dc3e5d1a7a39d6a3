/*
 * Registers PlatformInformationViewModel in two Hilt maps keyed by its class. BindsModule maps the
 * key to the view model itself as a ViewModel, and KeyModule maps the same key to true in the key
 * set.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlatformInformationViewModel_HiltModules {
  private PlatformInformationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PlatformInformationViewModel.class)
    public abstract ViewModel binds(PlatformInformationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PlatformInformationViewModel.class)
    public static boolean provide() {
      // The value is always true, so what this method really contributes is the entry's key.
      return true;
    }
  }
}
