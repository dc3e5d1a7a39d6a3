/*
 * Registers ResumeWorkRouteViewModel with Hilt's view-model lookup through two map entries under
 * the same lazy class key. One entry binds the instance as a ViewModel, and the other marks the
 * key as present in the key set.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResumeWorkRouteViewModel_HiltModules {
  private ResumeWorkRouteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ResumeWorkRouteViewModel.class)
    public abstract ViewModel binds(ResumeWorkRouteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ResumeWorkRouteViewModel.class)
    public static boolean provide() {
      // The constant true carries no information; only the key's presence in the map matters.
      return true;
    }
  }
}
