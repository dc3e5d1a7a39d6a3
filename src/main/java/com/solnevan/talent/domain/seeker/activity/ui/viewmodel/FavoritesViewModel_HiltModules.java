/*
 * Registers FavoritesViewModel with Hilt's view model lookup through two modules sharing one class
 * key. BindsModule puts the view model into the HiltViewModelMap as a ViewModel. KeyModule puts a
 * true entry into the HiltViewModelMap.KeySet. LazyClassKey turns both keys into class-name
 * strings.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoritesViewModel_HiltModules {
  /**
   * The private constructor keeps the outer class a holder for the modules only.
   */
  private FavoritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(FavoritesViewModel.class)
    public abstract ViewModel binds(FavoritesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(FavoritesViewModel.class)
    public static boolean provide() {
      // The value is constant; the entry's key marks the view model class.
      return true;
    }
  }
}
