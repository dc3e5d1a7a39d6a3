/*
 * Registers InterviewLayerHostViewModel with Hilt's view model maps. BindsModule enters the
 * injected instance under the class key. KeyModule enters that same class key into the key set, so
 * both maps share one key.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InterviewLayerHostViewModel_HiltModules {
  private InterviewLayerHostViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(InterviewLayerHostViewModel.class)
    public abstract ViewModel binds(InterviewLayerHostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks membership; the entry's identity comes from the class in
     * LazyClassKey.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(InterviewLayerHostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
