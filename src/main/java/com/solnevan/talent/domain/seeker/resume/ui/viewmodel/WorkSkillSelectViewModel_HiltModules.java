/*
 * Registers WorkSkillSelectViewModel in Hilt's view model maps by its class. BindsModule adds the
 * instance, typed as ViewModel, to HiltViewModelMap. KeyModule adds a true flag under the same key
 * to the key set, so the class is listed with no view model built. If the LazyClassKey on the two
 * methods diverged, the entries would no longer correspond.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkSkillSelectViewModel_HiltModules {
  private WorkSkillSelectViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(WorkSkillSelectViewModel.class)
    public abstract ViewModel binds(WorkSkillSelectViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(WorkSkillSelectViewModel.class)
    public static boolean provide() {
      // A constant marker; the map key alone identifies the view model.
      return true;
    }
  }
}
