/*
 * Registers GroupViewModel with Hilt's view-model maps through two modules. BindsModule maps the
 * GroupViewModel class key to the binding that constructs it. KeyModule adds a constant true entry
 * under the same class key to the key set.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupViewModel_HiltModules {
  private GroupViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GroupViewModel.class)
    public abstract ViewModel binds(GroupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GroupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
