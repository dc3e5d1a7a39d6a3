/*
 * Adds PushSettingsViewModel to the Hilt view model map through BindsModule, which exposes the
 * injected instance as ViewModel. KeyModule adds it to the key set by contributing true under the
 * same class key.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PushSettingsViewModel_HiltModules {
  private PushSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(PushSettingsViewModel.class)
    public abstract ViewModel binds(PushSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(PushSettingsViewModel.class)
    public static boolean provide() {
      // The value is constant; the key it is stored under is the real contribution.
      return true;
    }
  }
}
