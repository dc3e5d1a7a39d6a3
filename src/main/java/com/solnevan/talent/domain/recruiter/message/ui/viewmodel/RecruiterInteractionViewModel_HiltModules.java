/*
 * Registers RecruiterInteractionViewModel in Hilt's view model maps through two Dagger modules
 * keyed lazily by the view model class. BindsModule maps the class key to the instance, and
 * KeyModule puts a true flag under that key into the key set.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecruiterInteractionViewModel_HiltModules {
  private RecruiterInteractionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(RecruiterInteractionViewModel.class)
    public abstract ViewModel binds(RecruiterInteractionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(RecruiterInteractionViewModel.class)
    public static boolean provide() {
      // Only a marker, since the map key carries the meaning.
      return true;
    }
  }
}
