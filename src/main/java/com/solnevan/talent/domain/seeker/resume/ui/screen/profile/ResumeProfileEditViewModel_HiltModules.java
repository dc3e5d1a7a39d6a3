/*
 * Registers ResumeProfileEditViewModel with Hilt through two Dagger modules. BindsModule maps the
 * class key to the injected view model in a ViewModel map, and KeyModule maps the same key to true
 * in a key-set map.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ResumeProfileEditViewModel_HiltModules {
  private ResumeProfileEditViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * As a Binds method it has no body. Dagger serves the map value from the view model's own
     * binding.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(ResumeProfileEditViewModel.class)
    public abstract ViewModel binds(ResumeProfileEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(ResumeProfileEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
