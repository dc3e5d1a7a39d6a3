/*
 * Declares two Dagger modules for GigDetailViewModel: BindsModule puts the injected instance into
 * the Hilt view-model map as a ViewModel under a lazy class key, and KeyModule adds the same class
 * key with value true to the matching key set.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GigDetailViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules and is not
   * instantiated.
   */
  private GigDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(GigDetailViewModel.class)
    public abstract ViewModel binds(GigDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(GigDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
