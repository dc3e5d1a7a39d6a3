/*
 * Two Dagger modules put GreetingSettingViewModel into Hilt's ViewModel maps under a lazy
 * class-name key.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GreetingSettingViewModel_HiltModules {
  private GreetingSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this abstract method by returning its argument, so the
     * GreetingSettingViewModel is stored as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GreetingSettingViewModel.class)
    public abstract ViewModel binds(GreetingSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a fixed true; only the presence of this KeySet entry carries meaning.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GreetingSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
