/*
 * Registers ResumeEducationRouteViewModel with Hilt through the same pair of modules the other
 * view models use. One adds a key-set entry marking it as a Hilt view model; the other adds a
 * ViewModel map binding keyed by its class.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResumeEducationRouteViewModel_HiltModules {
  private ResumeEducationRouteViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ResumeEducationRouteViewModel.class)
    public static boolean provide() {
      // Constant marker value. The key-set map only needs the key to be present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ResumeEducationRouteViewModel.class)
    public abstract ViewModel binds(ResumeEducationRouteViewModel vm);
  }
}
