/*
 * Registers OfferDetailViewModel with Hilt's ViewModel maps through two Dagger modules. KeyModule
 * adds a true marker under the class key, and BindsModule maps that same key to the injected
 * instance, typed as ViewModel.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OfferDetailViewModel_HiltModules {
  private OfferDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(OfferDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by class name, so the ViewModel class is not loaded until its
     * entry is looked up.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(OfferDetailViewModel.class)
    public abstract ViewModel binds(OfferDetailViewModel viewModel);
  }
}
