/*
 * Registers ResumePreviewViewModel with Hilt's view model maps through two modules keyed by the
 * same class. BindsModule adds the instance to the HiltViewModelMap as a ViewModel, and KeyModule
 * adds a true flag under that class to the matching KeySet map.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResumePreviewViewModel_HiltModules {
  /**
   * Private, so this holder of the two modules is never instantiated.
   */
  private ResumePreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ResumePreviewViewModel.class)
    public abstract ViewModel binds(ResumePreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ResumePreviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
