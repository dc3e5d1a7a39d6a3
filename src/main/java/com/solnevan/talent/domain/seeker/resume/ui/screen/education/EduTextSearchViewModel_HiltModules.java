/*
 * Registers EduTextSearchViewModel with Hilt's view-model maps through two modules. KeyModule adds
 * its class key to the key set. BindsModule maps that key to the view model instance, typed as
 * ViewModel.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EduTextSearchViewModel_HiltModules {
  private EduTextSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(EduTextSearchViewModel.class)
    public static boolean provide() {
      // The value is a fixed marker. What matters is that the key is present in the set.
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
    @LazyClassKey(EduTextSearchViewModel.class)
    public abstract ViewModel binds(EduTextSearchViewModel vm);
  }
}
