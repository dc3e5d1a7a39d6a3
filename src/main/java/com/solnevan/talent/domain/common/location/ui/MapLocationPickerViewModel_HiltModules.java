/*
 * Registers MapLocationPickerViewModel with Hilt under a lazy class key in two maps. BindsModule
 * adds the view model binding to the ViewModel map, and KeyModule adds a constant entry under the
 * same class to the KeySet map; both keys must match.
 */
package com.solnevan.talent.domain.common.location.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapLocationPickerViewModel_HiltModules {
  private MapLocationPickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(MapLocationPickerViewModel.class)
    @IntoMap
    public abstract ViewModel binds(MapLocationPickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(MapLocationPickerViewModel.class)
    @IntoMap
    public static boolean provide() {
      // Always true; only the key's presence in the map is used.
      return true;
    }
  }
}
