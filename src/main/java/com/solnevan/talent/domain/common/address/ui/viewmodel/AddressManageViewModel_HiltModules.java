/*
 * Adds AddressManageViewModel to Hilt's view-model maps. BindsModule maps the class key to the
 * instance binding, and KeyModule puts the same key into the key set.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressManageViewModel_HiltModules {
  /**
   * The private constructor stops anyone from creating this grouping class.
   */
  private AddressManageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(AddressManageViewModel.class)
    public abstract ViewModel binds(AddressManageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(AddressManageViewModel.class)
    public static boolean provide() {
      // Only the key matters here. The true value just marks the class as present.
      return true;
    }
  }
}
