/*
 * Adds AddressRegionPickerViewModel to Hilt's view-model maps under its class key. BindsModule
 * maps the key to the instance binding, and KeyModule puts the same key into the key set that
 * lists which view models are available.
 */
package com.solnevan.talent.domain.common.address.ui.component;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressRegionPickerViewModel_HiltModules {
  /**
   * The private constructor stops anyone from creating this holder. It exists only to group the
   * two modules.
   */
  private AddressRegionPickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(AddressRegionPickerViewModel.class)
    public abstract ViewModel binds(AddressRegionPickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(AddressRegionPickerViewModel.class)
    public static boolean provide() {
      // Only the map key carries meaning here. The true value just marks the class as present.
      return true;
    }
  }
}
