/*
 * Registers QuickReplyViewModel with Hilt. KeyModule contributes a true marker to the key-set map,
 * and BindsModule contributes the injected instance to the ViewModel map, both keyed by the
 * ViewModel's class name.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickReplyViewModel_HiltModules {
  private QuickReplyViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(QuickReplyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The bound parameter is returned as a ViewModel, so the map entry resolves to the injected
     * QuickReplyViewModel itself.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(QuickReplyViewModel.class)
    public abstract ViewModel binds(QuickReplyViewModel viewModel);
  }
}
