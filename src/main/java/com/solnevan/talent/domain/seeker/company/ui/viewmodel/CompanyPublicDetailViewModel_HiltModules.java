/*
 * Registers CompanyPublicDetailViewModel with Hilt through two Dagger modules that use one lazy
 * class key. BindsModule binds the view model into the HiltViewModelMap as a ViewModel. KeyModule
 * places a boolean entry under the same key in the KeySet map.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyPublicDetailViewModel_HiltModules {
  private CompanyPublicDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CompanyPublicDetailViewModel.class)
    public abstract ViewModel binds(CompanyPublicDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CompanyPublicDetailViewModel.class)
    public static boolean provide() {
      // This constant is the entry's value; the key set depends only on the key being present.
      return true;
    }
  }
}
