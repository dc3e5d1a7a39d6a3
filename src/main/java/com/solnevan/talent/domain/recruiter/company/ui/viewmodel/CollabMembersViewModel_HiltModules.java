/*
 * Registers CollabMembersViewModel with Hilt through two Dagger modules. BindsModule adds the view
 * model, typed as ViewModel, to the HiltViewModelMap under its class key, and KeyModule adds that
 * same class key to the map's key set.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollabMembersViewModel_HiltModules {
  private CollabMembersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(CollabMembersViewModel.class)
    public abstract ViewModel binds(CollabMembersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks the key as present; the key set records the key, not the boolean.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(CollabMembersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
