/*
 * Registers PrivacySettingsViewModel by lazy class key. BindsModule maps the key to the instance
 * as a ViewModel. KeyModule adds the same key with value true to the key set.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacySettingsViewModel_HiltModules {
  /**
   * Empty private constructor; only the nested modules are used.
   */
  private PrivacySettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Pure binding: exposes the concrete view model as ViewModel with no construction code of its
     * own.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PrivacySettingsViewModel.class)
    public abstract ViewModel binds(PrivacySettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data; the map entry registers the class key.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PrivacySettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
