/*
 * Supplies two Dagger modules for GigMyAcceptsViewModel: BindsModule enters the instance into the
 * Hilt view-model map as a ViewModel keyed lazily by class, and KeyModule adds that key with value
 * true to the key set.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigMyAcceptsViewModel_HiltModules {
  private GigMyAcceptsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigMyAcceptsViewModel.class)
    public abstract ViewModel binds(GigMyAcceptsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigMyAcceptsViewModel.class)
    public static boolean provide() {
      // Value is fixed at true; the lazy class key identifies the entry.
      return true;
    }
  }
}
